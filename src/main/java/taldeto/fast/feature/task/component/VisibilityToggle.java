/*
 * A no-argument callback that writes a fixed boolean into a Compose MutableState, chosen by kind.
 * Kinds 0, 1 and 4, 6, and any value outside 0 to 7 (negatives included), set true. Kinds 2, 3, 5
 * and 7 set false.
 */
package taldeto.fast.feature.task.component;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Sets a boolean state to true or false
public final class VisibilityToggle implements Function0 {
    /**
     * Writing this state notifies the composables that read it, so each call can trigger
     * recomposition.
     */
    public final MutableState state;
    public final int kind;

    @Override
    public final Object invoke() {
        int i = this.kind;
        MutableState mutableState = this.state;
        switch (i) {
            case 0:
                // Kinds 0, 1, 2 and 5 go through TaskCardKt.setStateValue, and the other kinds
                // call setValue directly.
                TaskCardKt.setStateValue(mutableState, true);
                return Unit.INSTANCE;
            case 1:
                TaskCardKt.setStateValue(mutableState, true);
                return Unit.INSTANCE;
            case 2:
                TaskCardKt.setStateValue(mutableState, false);
                return Unit.INSTANCE;
            case 3:
                mutableState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 4:
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 5:
                TaskCardKt.setStateValue(mutableState, false);
                return Unit.INSTANCE;
            case 6:
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 7:
                mutableState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }

    public VisibilityToggle(MutableState mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }
}
