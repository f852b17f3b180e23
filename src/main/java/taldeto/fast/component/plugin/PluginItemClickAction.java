/*
 * Acts as a no-argument click handler that invokes a stored Function1 with a stored
 * PluginItemUiState. Every variant makes the same callback call, and variant 2 also reads
 * PluginItemVerticalCleanKt.getCellSpacing first. The callback's result is discarded and Unit is
 * returned.
 */
package taldeto.fast.component.plugin;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PluginItemClickAction implements Function0 {
    public final int variant;
    public final Function1 onClick;
    public final PluginItemUiState state;

    public PluginItemClickAction(Function1 onClick, PluginItemUiState state, int variant) {
        this.variant = variant;
        this.onClick = onClick;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Read once up front so that every branch returns the same Unit instance.
        Unit unit = Unit.INSTANCE;
        PluginItemUiState pluginItemUiState = this.state;
        Function1 callback = this.onClick;
        // Variants 0, 1 and the default branch are identical. Every value other than 2 ends in a
        // plain callback.invoke.
        switch (this.variant) {
            case 0:
                callback.invoke(pluginItemUiState);
                return unit;
            case 1:
                callback.invoke(pluginItemUiState);
                return unit;
            case 2:
                // Reading the field initializes PluginItemVerticalCleanKt; the value is unused.
                float spacing = PluginItemVerticalCleanKt.getCellSpacing();
                callback.invoke(pluginItemUiState);
                return unit;
            default:
                callback.invoke(pluginItemUiState);
                return unit;
        }
    }
}
