/*
 * Stores the arguments of a ClickKt.PositionedPopup call and replays them, with the Composer given
 * to invoke, each time the Function2 is called. The dismiss callback, offset, direction, colour,
 * dismissible flag, elevation and content pass through unchanged.
 */
package taldeto.fast.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ClickContentLambda implements Function2 {
    public final Function0 onDismiss;
    public final long offset;
    public final PopupDirection direction;
    public final long color;
    public final boolean dismissible;
    public final float elevation;
    public final ComposableLambdaImpl content;
    /**
     * Original changed bitmask; it is ORed with 1 before updateChangedFlags, so a stored 4 is
     * passed on as updateChangedFlags(5).
     */
    public final int changed;

    public ClickContentLambda(Function0 function0, long j, PopupDirection popupDirection, long j2, boolean z, float f, ComposableLambdaImpl composableLambdaImpl, int i) {
        this.onDismiss = function0;
        this.offset = j;
        this.direction = popupDirection;
        this.color = j2;
        this.dismissible = z;
        this.elevation = f;
        this.content = composableLambdaImpl;
        this.changed = i;
    }

    /**
     * A null or non-Integer second argument throws at the cast before PositionedPopup runs;
     * otherwise returns Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int nextChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ComposableLambdaImpl composableLambdaImpl = this.content;
        ClickKt.PositionedPopup(this.onDismiss, this.offset, this.direction, this.color, this.dismissible, this.elevation, composableLambdaImpl, composer, nextChanged);
        return Unit.INSTANCE;
    }
}
