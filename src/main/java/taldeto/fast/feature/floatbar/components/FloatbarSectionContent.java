/*
 * Replays one of two composables that each take two actions: kind 0 draws AccessibilityGuideCard,
 * and any other value draws ConfirmDangerDialog from plugin management. The Composer comes from
 * the first invoke argument, and the integer argument is discarded.
 */
package taldeto.fast.feature.floatbar.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.management.PluginManageActivityKt;

public final class FloatbarSectionContent implements Function2 {
    public final int kind;
    public final int changed;
    public final Function0 firstAction;
    public final Function0 secondAction;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (this.kind) {
            case 0:
                FloatbarKt.AccessibilityGuideCard(this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                PluginManageActivityKt.ConfirmDangerDialog(this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * kind comes last; both actions are passed in stored order, so swapping them at construction
     * swaps them in the drawn card or dialog.
     */
    public FloatbarSectionContent(Function0 firstAction, Function0 secondAction, int changed, int kind) {
        this.kind = kind;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.changed = changed;
    }
}
