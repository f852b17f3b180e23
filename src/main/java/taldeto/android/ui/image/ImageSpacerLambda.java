/*
 * Replays EmptyPlaceholder with the captured width when Compose restarts its scope, forcing the
 * changed mask by setting its low bit before updateChangedFlags and passing a constant 0 as the
 * last argument.
 */
package taldeto.android.ui.image;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ImageSpacerLambda implements Function2 {
    public final float width;
    public final int changed;

    public ImageSpacerLambda(float width, int changed) {
        this.width = width;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ImageKt.EmptyPlaceholder(width, composer, changedFlags, 0);
        return Unit.INSTANCE;
    }
}
