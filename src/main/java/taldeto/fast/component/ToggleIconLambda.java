/*
 * Replays PinToggleIcon with the captured checked state, modifier and size when Compose restarts
 * its scope, forcing the changed mask and passing a constant 0 as the last argument.
 */
package taldeto.fast.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToggleIconLambda implements Function2 {
    /**
     * This is fixed per instance, and invoke always replays the stored value, so a different
     * checked state needs a new instance.
     */
    public final boolean checked;
    public final Modifier modifier;
    public final float size;
    public final int changed;

    public ToggleIconLambda(boolean checked, Modifier modifier, float size, int changed) {
        this.checked = checked;
        this.modifier = modifier;
        this.size = size;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // OR-ing 1 marks the replayed call as forced without altering the stored mask.
        int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Modifier modifier = this.modifier;
        float f2 = this.size;
        IconKt.PinToggleIcon(this.checked, modifier, f2, composer, i2, 0);
        return Unit.INSTANCE;
    }
}
