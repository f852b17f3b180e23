/*
 * Replays LoadingIndicatorView with the captured modifier, size and colour when Compose restarts
 * its scope. Only the changed mask goes through updateChangedFlags, and defaultFlags is forwarded
 * untouched.
 */
package taldeto.fast.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadingIndicatorLambda implements Function2 {
    public final Modifier modifier;
    public final float size;
    public final long color;
    public final int changed;
    public final int defaultFlags;

    /**
     * changed and defaultFlags are adjacent ints, so their order at call sites matters; color is a
     * Compose Color in packed long form.
     */
    public LoadingIndicatorLambda(float size, int changed, int defaultFlags, long color, Modifier modifier) {
        this.modifier = modifier;
        this.size = size;
        this.color = color;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Modifier modifier = this.modifier;
        float f2 = this.size;
        long j2 = this.color;
        int i3 = this.defaultFlags;
        M3ELoadingIndicatorKt.LoadingIndicatorView(modifier, f2, j2, composer, i2, i3);
        return Unit.INSTANCE;
    }
}
