/*
 * Captures a settings slider's title, value, range, steps, two callbacks and unit text so
 * SettingsComponentsKt.SettingsSlider can be redrawn from a Composer alone. Invoke drops the
 * Integer argument, sets the lowest bit of changed and refreshes it with updateChangedFlags. It
 * passes changedMask along as captured.
 */
package taldeto.fast.feature.settings.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.ClosedFloatingPointRange;

public final class SettingsSliderComposable implements Function2 {
    /**
     * A Kotlin closed float range passed through untouched; this class does not check that value
     * lies within it.
     */
    public final ClosedFloatingPointRange range;
    public final float value;
    public final int steps;
    public final int changed;
    public final String title;
    public final String unit;
    public final Function1 onValueChange;
    /**
     * Like onValueChange, a Function1 forwarded in place and never called by this class.
     */
    public final Function1 onValueChangeFinished;
    public final int changedMask;

    public SettingsSliderComposable(String title, float value, ClosedFloatingPointRange range, int steps, Function1 onValueChange, Function1 onValueChangeFinished, String unit, int changed, int changedMask) {
        this.title = title;
        this.value = value;
        this.range = range;
        this.steps = steps;
        this.onValueChange = onValueChange;
        this.onValueChangeFinished = onValueChangeFinished;
        this.unit = unit;
        this.changed = changed;
        this.changedMask = changedMask;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ClosedFloatingPointRange range = this.range;
        String unit = this.unit;
        int changedMask = this.changedMask;
        SettingsComponentsKt.SettingsSlider(this.title, this.value, range, this.steps, this.onValueChange, this.onValueChangeFinished, unit, composer, updatedChanged, changedMask);
        return Unit.INSTANCE;
    }
}
