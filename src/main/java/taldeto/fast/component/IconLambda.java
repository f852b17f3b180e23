/*
 * Replays one of two IconKt composables with identical parameter lists, DashedBorder or
 * ThemedIcon. Each receives the captured modifier, size and tint, the Composer, the forced changed
 * mask and a trailing 0.
 */
package taldeto.fast.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconLambda implements Function2 {
    // 0: dashed border, otherwise themed icon
    public final int kind;
    public final Modifier modifier;
    public final float size;
    public final long tint;
    public final int changed;

    /**
     * The constructor order (size, changed, type, tint, modifier) differs from the field order.
     * changed and type are both ints, so transposing them compiles but changes both the branch and
     * the mask.
     */
    public IconLambda(float size, int changed, int type, long tint, Modifier modifier) {
        this.kind = type;
        this.modifier = modifier;
        this.size = size;
        this.tint = tint;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // OR-ing 1 forces the replayed call; each branch recomputes this from the
                // unchanged field.
                int i = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                IconKt.DashedBorder(modifier, size, tint, composer, i, 0);
                return Unit.INSTANCE;
            default:
                Composer composer1 = (Composer) obj;
                ((Number) obj2).intValue();
                int i1 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                IconKt.ThemedIcon(modifier, size, tint, composer1, i1, 0);
                return Unit.INSTANCE;
        }

    }
}
