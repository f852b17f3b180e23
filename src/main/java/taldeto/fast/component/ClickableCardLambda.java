/*
 * One Function2 class serves two composables with the same argument shape: a target object, a
 * Modifier, a colour and the changed flags. Kind 0 redraws ClickKt.ArrowCanvas, and every other
 * kind redraws TranslateCompactCard. Fields are set once in the constructor and replayed on each
 * invoke.
 */
package taldeto.fast.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.floatbar.components.TranslateCompactCardKt;
import taldeto.fast.feature.mlkit.translate.TranslateViewModel;

public final class ClickableCardLambda implements Function2 {
    /**
     * Its type depends on kind: a PopupDirection for kind 0, a TranslateViewModel otherwise.
     * Invoke casts it, so a mismatched pair throws ClassCastException.
     */
    public final Object target;
    public final Modifier modifier;
    public final long contentColor;
    public final int changed;
    public final int kind;

    /**
     * Parameter order is target, modifier, colour, changed, then kind last.
     */
    public ClickableCardLambda(Object obj, Modifier modifier, long j, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.modifier = modifier;
        this.contentColor = j;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int nextChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Modifier modifier = this.modifier;
                long j = this.contentColor;
                ClickKt.ArrowCanvas((PopupDirection) this.target, modifier, j, composer, nextChanged);
                return Unit.INSTANCE;
            // Any non-zero kind lands here; kind 1 and kind 5 both render TranslateCompactCard.
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int nextChanged2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Modifier modifier2 = this.modifier;
                long j2 = this.contentColor;
                TranslateCompactCardKt.TranslateCompactCard((TranslateViewModel) this.target, modifier2, j2, composer2, nextChanged2);
                return Unit.INSTANCE;
        }
    }
}
