/*
 * A no-argument adapter that hands the stored WrappedTask to a one-argument callback when invoked.
 * Both kind branches make the same call, so kind has no effect on behaviour.
 */
package taldeto.fast.feature.task.component;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import taldeto.fast.feature.task.WrappedTask;

// Passes a wrapped task to a callback
public final class WrappedTaskCallback implements Function0 {
    public final Function1 callback;
    public final WrappedTask task;
    public final int kind;

    public WrappedTaskCallback(Function1 function1, WrappedTask wrappedTask, int i) {
        this.kind = i;
        this.callback = function1;
        this.task = wrappedTask;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        WrappedTask wrappedTask = this.task;
        Function1 function1 = this.callback;
        switch (i) {
            case 0:
                // The callback's own return value is discarded, and the adapter always returns
                // Unit.
                function1.invoke(wrappedTask);
                return unit;
            default:
                function1.invoke(wrappedTask);
                return unit;
        }
    }
}
