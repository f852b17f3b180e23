/*
 * Writes a fixed value into one MutableState, chosen by kind, and returns Unit. Kinds 1 to 3 write
 * false, 4 writes true and 5 writes Unit itself. Kind 0 and any other value write null, so the
 * value type the state holds depends on the kind the caller passes.
 */
package taldeto.fast.feature.management;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PluginManageStateSetter implements Function0 {
    /**
     * No range check is made: any value outside 0 to 5 falls to the default branch and clears the
     * state to null.
     */
    public final int kind;
    public final MutableState state;

    public PluginManageStateSetter(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState state = this.state;
        switch (this.kind) {
            case 0:
                {
                    state.setValue(null);
                    break;
                }
            case 1:
                {
                    state.setValue(Boolean.FALSE);
                    break;
                }
            case 2:
                state.setValue(Boolean.FALSE);
                break;
            case 3:
                state.setValue(Boolean.FALSE);
                break;
            case 4:
                state.setValue(Boolean.TRUE);
                break;
            case 5:
                state.setValue(unit);
                break;
            default:
                state.setValue(null);
                break;
        }
        return unit;
    }
}
