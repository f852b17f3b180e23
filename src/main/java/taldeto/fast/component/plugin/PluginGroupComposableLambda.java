package taldeto.fast.component.plugin;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restarts a plugin group in either simple (variant 0) or vertical (any other value) layout.
 */
public final class PluginGroupComposableLambda implements Function2 {
    public final int variant;
    public final boolean enabled;
    public final int changed;
    public final int changed1;
    public final int defaults;
    public final Function1 onClick;
    public final Modifier modifier;
    public final Function1 onLongClick;
    public final PluginGroupUiState state;

    /**
     * changed, changed1 and defaults must be kept in this order to reach the matching slots.
     */
    public PluginGroupComposableLambda(Modifier modifier, PluginGroupUiState state, Function1 onClick, boolean enabled, Function1 onLongClick, int changed, int changed1, int defaults, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.state = state;
        this.onClick = onClick;
        this.enabled = enabled;
        this.onLongClick = onLongClick;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer simpleComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // The second changed mask gets bit 0 here because it is the one passed in the
                // composer's mask slot; changed is passed before the composer as-is.
                int simpleChanged1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1 | 1);
                PluginGroupUiState simpleState = this.state;
                int simpleChanged = this.changed;
                // defaults is forwarded unchanged so the same optional arguments use their
                // defaults again.
                int simpleDefaults = this.defaults;
                PluginItemOnlyIconKt.SimplePluginGroup(this.modifier, simpleState, this.onClick, this.enabled, this.onLongClick, simpleChanged, simpleComposer, simpleChanged1, simpleDefaults);
                return Unit.INSTANCE;
            default:
                Composer verticalComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int verticalChanged1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1 | 1);
                PluginGroupUiState verticalState = this.state;
                int verticalChanged = this.changed;
                int verticalDefaults = this.defaults;
                PluginItemVerticalCleanKt.VerticalPluginGroup(this.modifier, verticalState, this.onClick, this.enabled, this.onLongClick, verticalChanged, verticalComposer, verticalChanged1, verticalDefaults);
                return Unit.INSTANCE;
        }
    }
}
