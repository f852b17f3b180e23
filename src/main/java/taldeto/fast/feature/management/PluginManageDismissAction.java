/*
 * Closes a plugin-management dialog or screen when invoked as a Kotlin no-argument callback. The
 * constructor used fixes kind. The two-state form clears one state and sets a Boolean flag to
 * false. The activity form finishes the activity, then sets the state to false.
 */
package taldeto.fast.feature.management;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PluginManageDismissAction implements Function0 {
    /**
     * Set only by the constructors: 0 for the two-state form, 1 for the activity form.
     */
    public final int kind;
    public final MutableState state;
    /**
     * Holds a MutableState for kind 0 and a PluginManageActivity for kind 1; invoke casts it
     * according to kind.
     */
    public final Object target;

    public PluginManageDismissAction(MutableState state, MutableState target) {
        this.kind = 0;
        this.state = state;
        this.target = target;
    }

    public PluginManageDismissAction(PluginManageActivity target, MutableState state) {
        this.kind = 1;
        this.target = target;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState state = this.state;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                state.setValue(null);
                ((MutableState) target).setValue(Boolean.FALSE);
                return unit;
            default:
                ((PluginManageActivity) target).finish();
                state.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
