/*
 * Holds every argument of IconKt.DrawableIcon so the call can be replayed when Compose restarts
 * its scope. invoke reads the fields into locals in callee order, forces the changed mask with
 * updateChangedFlags(changed | 1) and forwards defaultFlags unchanged.
 */
package taldeto.fast.component;

import android.graphics.drawable.Drawable;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for DrawableIcon that keeps the shape, size, tint, enabled state and slot
 * content.
 */
public final class RoundedDrawableIconLambda implements Function2 {
    public final Modifier modifier;
    public final Drawable drawable;
    public final RoundedCornerShape shape;
    public final float size;
    public final long tint;
    public final boolean enabled;
    /**
     * This is a two-argument function forwarded to DrawableIcon as its slot content. This class
     * never calls it itself.
     */
    public final Function2 content;
    public final int changed;
    public final int defaultFlags;

    /**
     * Of the nine parameters, the last two are both ints: changed precedes defaultFlags, and
     * swapping them would compile but send the wrong masks.
     */
    public RoundedDrawableIconLambda(Modifier modifier, Drawable drawable, RoundedCornerShape shape, float size, long tint, boolean enabled, Function2 content, int changed, int defaultFlags) {
        this.modifier = modifier;
        this.drawable = drawable;
        this.shape = shape;
        this.size = size;
        this.tint = tint;
        this.enabled = enabled;
        this.content = content;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Only the low bit is added to the stored mask, and the field stays as constructed, so
        // each restart forwards the same value.
        int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Modifier modifier = this.modifier;
        Drawable drawable = this.drawable;
        RoundedCornerShape roundedCornerShape = this.shape;
        float f2 = this.size;
        long j2 = this.tint;
        boolean z = this.enabled;
        Function2 function2 = this.content;
        int i3 = this.defaultFlags;
        // The Composer and the forced mask sit between the value arguments and defaultFlags,
        // matching the callee's parameter order.
        IconKt.DrawableIcon(modifier, drawable, roundedCornerShape, f2, j2, z, function2, composer, i2, i3);
        return Unit.INSTANCE;
    }
}
