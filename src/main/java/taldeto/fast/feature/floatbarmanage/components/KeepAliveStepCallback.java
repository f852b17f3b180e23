/*
 * Turns a one-boolean callback into a call to onResult with a fixed KeepAliveStep. Step 0 maps to
 * BATTERY_OPTIMIZATION, 1 to AUTO_START, and any other value to RECENTS_LOCK.
 */
package taldeto.fast.feature.floatbarmanage.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.floatbarmanage.model.KeepAliveStep;

public final class KeepAliveStepCallback implements Function1 {
    public final Function2 onResult;
    public final int step;

    public KeepAliveStepCallback(int step, Function2 onResult) {
        this.step = step;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a non-null Boolean. It is boxed again with Boolean.valueOf and
        // forwarded unchanged as onResult's second argument.
        boolean value = ((Boolean) obj).booleanValue();
        switch (this.step) {
            case 0:
                this.onResult.invoke(KeepAliveStep.BATTERY_OPTIMIZATION, Boolean.valueOf(value));
                return Unit.INSTANCE;
            case 1:
                this.onResult.invoke(KeepAliveStep.AUTO_START, Boolean.valueOf(value));
                return Unit.INSTANCE;
            default:
                this.onResult.invoke(KeepAliveStep.RECENTS_LOCK, Boolean.valueOf(value));
                return Unit.INSTANCE;
        }
    }
}
