/*
 * Replays ClickableIconButton with a captured modifier, drawable, image vector, size, three colour
 * values, enabled flag and click callback when Compose restarts its scope. invoke copies the
 * fields into locals, forces the changed mask and passes a constant 0 as the last argument.
 */
package taldeto.fast.component;

import android.graphics.drawable.Drawable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DrawableIconLambda implements Function2 {
    public final Modifier modifier;
    public final Drawable drawable;
    public final ImageVector imageVector;
    public final float size;
    /**
     * tint, background and border hold Compose Color values in their packed long form, as the
     * callee receives them.
     */
    public final long tint;
    public final long background;
    public final long border;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changed;

    /**
     * Both the Drawable and the ImageVector are stored and forwarded, and which one is drawn is
     * left to ClickableIconButton. tint, background and border are three adjacent longs, so their
     * order must match at the call site.
     */
    public DrawableIconLambda(Modifier modifier, Drawable drawable, ImageVector imageVector, float size, long tint, long background, long border, boolean enabled, Function0 onClick, int changed) {
        this.modifier = modifier;
        this.drawable = drawable;
        this.imageVector = imageVector;
        this.size = size;
        this.tint = tint;
        this.background = background;
        this.border = border;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The stored mask gets its low bit set to force the replayed call; the field is read,
        // never written.
        int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Modifier modifier = this.modifier;
        Drawable drawable = this.drawable;
        ImageVector imageVector = this.imageVector;
        float f2 = this.size;
        long j2 = this.tint;
        long j3 = this.background;
        long j4 = this.border;
        boolean z = this.enabled;
        Function0 function0 = this.onClick;
        // The argument order must match the callee: the nine value parameters, then the Composer,
        // the forced mask and 0 in the trailing slot.
        IconKt.ClickableIconButton(modifier, drawable, imageVector, f2, j2, j3, j4, z, function0, composer, i2, 0);
        return Unit.INSTANCE;
    }
}
