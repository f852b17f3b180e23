/*
 * Restart lambda that reruns SystemBarEffect with the captured color and the boxed isLight flag.
 * It passes the changed mask with its low bit set and a fixed 0 as the last argument.
 */
package taldeto.fast.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SystemBarContentLambda implements Function2 {
    public final long color;
    /**
     * Boxed, so it can be null, and null is passed to SystemBarEffect as is.
     */
    public final Boolean isLight;
    public final int changed;

    public SystemBarContentLambda(long color, Boolean isLight, int changed) {
        this.color = color;
        this.isLight = isLight;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).getClass();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        SystemBarControllerKt.SystemBarEffect(this.color, this.isLight, composer, changedFlags, 0);
        return Unit.INSTANCE;
    }
}
