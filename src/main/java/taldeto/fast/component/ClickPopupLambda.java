/*
 * Calls ClickKt.AbsoluteArrowPointer again with the captured offset, direction and colour, plus
 * the Composer passed to invoke.
 */
package taldeto.fast.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClickPopupLambda implements Function2 {
    public final long offset;
    public final PopupDirection direction;
    public final long color;
    public final int changed;

    public ClickPopupLambda(long j, PopupDirection popupDirection, long j2, int i) {
        this.offset = j;
        this.direction = popupDirection;
        this.color = j2;
        this.changed = i;
    }

    /**
     * As in the sibling lambdas, changed | 1 goes through updateChangedFlags. The Integer argument
     * is only unboxed and its value ignored.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int nextChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ClickKt.AbsoluteArrowPointer(this.offset, this.direction, this.color, composer, nextChanged);
        return Unit.INSTANCE;
    }
}
