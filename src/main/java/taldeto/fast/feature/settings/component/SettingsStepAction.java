/*
 * Moves an integer setting one step down or up and reports the clamped result through
 * onValueChange. Kind 0 subtracts one and raises the result to bound if it falls below it. Any
 * other kind adds one and lowers the result to bound if it exceeds it.
 */
package taldeto.fast.feature.settings.component;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SettingsStepAction implements Function0 {
    public final int kind;
    public final int value;
    public final int bound;
    public final Function1 onValueChange;

    public SettingsStepAction(int value, int bound, Function1 onValueChange, int kind) {
        this.kind = kind;
        this.value = value;
        this.bound = bound;
        this.onValueChange = onValueChange;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Step down, not below the bound
                int decremented = this.value - 1;
                int lower = this.bound;
                // With value 3 and bound 3, 2 is below 3, so 3 is reported; with value 5 and bound
                // 0, 4 is reported.
                Integer clamped = decremented < lower ? lower : decremented;
                this.onValueChange.invoke(clamped);
                return Unit.INSTANCE;
            default:
                // Step up, not above the bound
                int incremented = this.value + 1;
                int upper = this.bound;
                // With value 10 and bound 10, 11 exceeds 10, so 10 is reported.
                Integer clampedUp = incremented > upper ? upper : incremented;
                this.onValueChange.invoke(clampedUp);
                return Unit.INSTANCE;
        }
    }
}
