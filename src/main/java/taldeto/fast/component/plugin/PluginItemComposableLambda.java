/*
 * Replays one plugin item layout from a state, a customized state and a click callback. variant 0
 * goes to PluginItemHorizontalKt.PluginItemRow, and any other value goes to
 * PluginItemVerticalKt.VerticalPluginCard. Both targets take the arguments in the same order, so
 * the branches differ only in the function called. The composer comes from invoke, and the changed
 * mask is the stored one with bit 0 set, normalized by updateChangedFlags.
 */
package taldeto.fast.component.plugin;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PluginItemComposableLambda implements Function2 {
    public final int variant;
    public final PluginItemCustomizedUiState customizedState;
    public final int changed;
    /**
     * Handed to the target function unchanged; it is not called here.
     */
    public final Function1 onClick;
    public final PluginItemUiState state;

    /**
     * variant is not validated; any value except 0 yields the vertical card.
     */
    public PluginItemComposableLambda(PluginItemUiState state, PluginItemCustomizedUiState customizedState, Function1 onClick, int changed, int variant) {
        this.variant = variant;
        this.state = state;
        this.customizedState = customizedState;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer rowComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // The int passed to invoke is only checked with getClass, which throws
                // NullPointerException on null.
                int rowChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PluginItemCustomizedUiState rowCustomizedState = this.customizedState;
                Function1 rowOnClick = this.onClick;
                PluginItemHorizontalKt.PluginItemRow(this.state, rowCustomizedState, rowOnClick, rowComposer, rowChanged);
                return Unit.INSTANCE;
            default:
                Composer cardComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int cardChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PluginItemCustomizedUiState cardCustomizedState = this.customizedState;
                Function1 cardOnClick = this.onClick;
                PluginItemVerticalKt.VerticalPluginCard(this.state, cardCustomizedState, cardOnClick, cardComposer, cardChanged);
                return Unit.INSTANCE;
        }
    }
}
