/*
 * Stores a labeled settings row's title, subtitle, alpha and content so
 * SettingsComponentsKt.SettingsLabeledItem can be called again from a Composer alone. On each
 * invoke the Integer argument is discarded. The captured changed word gets its lowest bit set and
 * is refreshed with updateChangedFlags, and changedMask is passed through as captured.
 */
package taldeto.fast.feature.settings.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsLabeledComposable implements Function2 {
    public final ComposableLambdaImpl content;
    /**
     * Passed through unchanged; no range is enforced here.
     */
    public final float alpha;
    public final String subtitle;
    public final String title;
    public final int changed;
    public final int changedMask;

    public SettingsLabeledComposable(String title, String subtitle, float alpha, ComposableLambdaImpl content, int changed, int changedMask) {
        this.title = title;
        this.subtitle = subtitle;
        this.alpha = alpha;
        this.content = content;
        this.changed = changed;
        this.changedMask = changedMask;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        int newChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ComposableLambdaImpl content = this.content;
        int changedMask = this.changedMask;
        SettingsComponentsKt.SettingsLabeledItem(this.title, this.subtitle, this.alpha, content, composer, newChanged, changedMask);
        return Unit.INSTANCE;
    }
}
