/*
 * Binds a one-argument callback to a fixed value, so the pair can be used as a no-argument action,
 * for example as a click handler.
 */
package taldeto.fast.feature.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PageValueAction implements Function0 {
    public final Function1 callback;
    public final Object value;
    public final int kind;

    public PageValueAction(final Function1 callback, final Object value, final int kind) {
        this.callback = callback;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        final Unit unit = Unit.INSTANCE;
        // Every kind hands the stored value to the callback
        switch (this.kind) {
            default: {
                final Function1 callback = this.callback;
                final Object value = this.value;
                final float itemSize = PageContainerKt.getItemSize();
                // The callback's return value is discarded, and invoke always returns Unit.
                callback.invoke(value);
            }
        }
        return unit;
    }
}
