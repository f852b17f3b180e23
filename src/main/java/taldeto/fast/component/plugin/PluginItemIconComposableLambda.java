/*
 * Replays a compact plugin item call that takes only a state and a click callback. variant 0 draws
 * PluginItemOnlyIcon, and any other value draws PluginItemVerticalCleanKt.PluginItem. Each call
 * gets the composer from invoke and the stored mask with bit 0 set and normalized.
 */
package taldeto.fast.component.plugin;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PluginItemIconComposableLambda implements Function2 {
    public final int variant;
    public final int changed;
    public final Function1 onClick;
    public final PluginItemUiState state;

    /**
     * Parameter order is state, callback, mask, variant. The mask is the changed flags of the call
     * being replayed.
     */
    public PluginItemIconComposableLambda(PluginItemUiState state, Function1 onClick, int changed, int variant) {
        this.variant = variant;
        this.state = state;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer iconComposer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                PluginItemUiState iconState = this.state;
                // For a stored mask of 2, updateChangedFlags receives 3.
                int iconChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PluginItemOnlyIconKt.PluginItemOnlyIcon(iconState, this.onClick, iconComposer, iconChanged);
                return Unit.INSTANCE;
            default:
                Composer itemComposer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                PluginItemUiState itemState = this.state;
                int itemChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PluginItemVerticalCleanKt.PluginItem(itemState, this.onClick, itemComposer, itemChanged);
                return Unit.INSTANCE;
        }
    }
}
