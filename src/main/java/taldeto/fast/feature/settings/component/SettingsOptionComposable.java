/*
 * Replays a SettingsComponentsKt.SettingsStepper call from a Composer alone with its captured
 * label, value, callback and two further ints. Unlike the sibling wrappers, it sends only one flag
 * word. That word comes from changedMask with its lowest bit set, refreshed by updateChangedFlags.
 */
package taldeto.fast.feature.settings.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsOptionComposable implements Function2 {
    public final int changed;
    public final String label;
    public final int value;
    public final Function1 onChange;
    public final int step;
    public final int changedMask;

    public SettingsOptionComposable(String label, int value, Function1 onChange, int changed, int step, int changedMask) {
        this.label = label;
        this.value = value;
        this.onChange = onChange;
        this.changed = changed;
        this.step = step;
        this.changedMask = changedMask;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        int newChanged = RecomposeScopeImplKt.updateChangedFlags(this.changedMask | 1);
        // The field named changed reaches SettingsStepper as an ordinary argument next to step,
        // not as a flag word.
        int changed = this.changed;
        int step = this.step;
        SettingsComponentsKt.SettingsStepper(this.label, this.value, this.onChange, changed, step, composer, newChanged);
        return Unit.INSTANCE;
    }
}
