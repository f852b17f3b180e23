/*
 * Replays IconKt.IconContent when Compose restarts its scope, capturing all nine value arguments
 * plus the changed and default masks. invoke casts the first argument to the Composer, forces the
 * changed mask with updateChangedFlags(changed | 1) and replays the call, passing defaultFlags
 * unchanged.
 */
package taldeto.fast.component;

import android.graphics.drawable.Drawable;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShapedIconLambda implements Function2 {
    // call-site selector; every variant renders the same icon content
    public final int kind;
    public final Modifier modifier;
    public final Drawable drawable;
    public final RoundedCornerShape shape;
    /**
     * scale and iconSize are two float parameters on either side of imageVector, so passing them
     * in each other's slots still compiles.
     */
    public final float scale;
    public final ImageVector imageVector;
    public final float iconSize;
    public final long tint;
    public final boolean enabled;
    public final Function2 content;
    public final int changed;
    public final int defaultFlags;

    /**
     * type is last, after changed and defaultFlags, and all three are ints, so the call site must
     * keep this exact order.
     */
    public ShapedIconLambda(Modifier modifier, Drawable drawable, RoundedCornerShape shape, float scale, ImageVector imageVector, float iconSize, long tint, boolean enabled, Function2 content, int changed, int defaultFlags, int type) {
        this.kind = type;
        this.modifier = modifier;
        this.drawable = drawable;
        this.shape = shape;
        this.scale = scale;
        this.imageVector = imageVector;
        this.iconSize = iconSize;
        this.tint = tint;
        this.enabled = enabled;
        this.content = content;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The stored mask is read, not modified, so repeated restarts forward identical
                // flags.
                int i = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // The Composer and the forced mask follow content, and defaultFlags comes last, as
                // IconContent expects.
                IconKt.IconContent(modifier, drawable, shape, scale, imageVector, iconSize, tint, enabled, content, composer, i, defaultFlags);
                return Unit.INSTANCE;
            case 1:

                Composer composer1 = (Composer) obj;
                ((Number) obj2).intValue();
                int i1 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                IconKt.IconContent(modifier, drawable, shape, scale, imageVector, iconSize, tint, enabled, content, composer1, i1, defaultFlags);
                return Unit.INSTANCE;
            default:

                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                // Any kind outside 0 and 1 also lands here, so no value of kind leaves invoke
                // without a call.
                int i2 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                IconKt.IconContent(modifier, drawable, shape, scale, imageVector, iconSize, tint, enabled, content, composer2, i2, defaultFlags);
                return Unit.INSTANCE;
        }

    }
}
