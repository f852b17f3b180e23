/*
 * Replays a plugin group layout call, choosing SimplePluginGroup for variant 0 and
 * VerticalPluginGroup for any other value. Both targets take the same nine arguments in the same
 * order: modifier, group state, click callback, extra-item flag, its click callback, row limit,
 * composer, changed mask and defaults. The two branches therefore differ only in the function
 * called. The constructor's parameter list has to stay aligned with both targets.
 */
package taldeto.fast.component.plugin;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PluginGroupComposableLambda implements Function2 {
    public final int variant;
    /**
     * Forwarded as is; the wrapper itself never reads it.
     */
    public final boolean showExtraItem;
    /**
     * An ordinary argument forwarded before the composer, not part of any mask.
     */
    public final int maxItemsInEachRow;
    public final int changed;
    /**
     * Passed unchanged as the final argument, after the normalized mask.
     */
    public final int defaults;
    public final Function1 onClick;
    public final Modifier modifier;
    public final Function1 onExtraItemClick;
    public final PluginGroupUiState state;

    /**
     * maxItemsInEachRow, changed and defaults must be kept in this order to reach the matching
     * slots.
     */
    public PluginGroupComposableLambda(Modifier modifier, PluginGroupUiState state, Function1 onClick, boolean showExtraItem, Function1 onExtraItemClick, int maxItemsInEachRow, int changed, int defaults, int variant) {
        // variant is stored as given; only 0 selects the simple layout.
        this.variant = variant;
        this.modifier = modifier;
        this.state = state;
        this.onClick = onClick;
        this.showExtraItem = showExtraItem;
        this.onExtraItemClick = onExtraItemClick;
        this.maxItemsInEachRow = maxItemsInEachRow;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer simpleComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // The changed mask gets bit 0 here because it is the one passed in the composer's
                // mask slot; maxItemsInEachRow is an ordinary argument passed before the composer.
                int simpleChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PluginGroupUiState simpleState = this.state;
                int simpleMaxItemsInEachRow = this.maxItemsInEachRow;
                int simpleDefaults = this.defaults;
                PluginItemOnlyIconKt.SimplePluginGroup(this.modifier, simpleState, this.onClick, this.showExtraItem, this.onExtraItemClick, simpleMaxItemsInEachRow, simpleComposer, simpleChanged, simpleDefaults);
                return Unit.INSTANCE;
            default:
                Composer verticalComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Uses the same mask handling as the simple branch, so both layouts see identical
                // flags for the same captured state.
                int verticalChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PluginGroupUiState verticalState = this.state;
                int verticalMaxItemsInEachRow = this.maxItemsInEachRow;
                int verticalDefaults = this.defaults;
                PluginItemVerticalCleanKt.VerticalPluginGroup(this.modifier, verticalState, this.onClick, this.showExtraItem, this.onExtraItemClick, verticalMaxItemsInEachRow, verticalComposer, verticalChanged, verticalDefaults);
                return Unit.INSTANCE;
        }
    }
}
