/*
 * Replays a ClickKt.ArrowPointerContent call with its captured offset, direction, colour and
 * content, using the Composer handed to invoke.
 */
package taldeto.fast.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClickLambda implements Function2 {
    /**
     * Passed to ArrowPointerContent as the packed long it was given; it is never unpacked here.
     */
    public final long offset;
    public final PopupDirection direction;
    public final long color;
    public final ComposableLambdaImpl content;
    public final int changed;

    public ClickLambda(long j, PopupDirection popupDirection, long j2, ComposableLambdaImpl composableLambdaImpl, int i) {
        this.offset = j;
        this.direction = popupDirection;
        this.color = j2;
        this.content = composableLambdaImpl;
        this.changed = i;
    }

    /**
     * The Integer argument is only checked by the cast. A stored changed of 0 is passed on as
     * updateChangedFlags(1).
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int nextChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ComposableLambdaImpl composableLambdaImpl = this.content;
        ClickKt.ArrowPointerContent(this.offset, this.direction, this.color, composableLambdaImpl, composer, nextChanged);
        return Unit.INSTANCE;
    }
}
