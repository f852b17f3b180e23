/*
 * Runs one of seven small actions on a callback and a MutableState, picked by variant. Variants 0
 * to 2 clear a boolean flag and call the callback with null. Variant 3 parses and clamps a numeric
 * text entry. Variants 4 and 5 pass the current string, and any other value passes the current
 * list.
 */
package taldeto.fast.feature.history;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class StateCallbackAction implements Function0 {
    public final int variant;
    public final Function1 callback;
    public final MutableState state;

    public StateCallbackAction(int variant, MutableState mutableState, Function1 function1) {
        this.variant = variant;
        this.callback = function1;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.callback.invoke(null);
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(null);
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            // Unlike variants 0 and 1, this clears the flag before the callback runs, so the
            // callback already sees false.
            case 2:
                this.state.setValue(Boolean.FALSE);
                this.callback.invoke(null);
                return Unit.INSTANCE;
            case 3:
                MutableState mutableState = this.state;
                // Text that is not an integer, such as "12a", gives null and is treated as 0.
                Integer parsed = StringsKt.toIntOrNull((String) mutableState.getValue());
                // Clamp the entered number to 0..50
                int clamped = RangesKt.coerceIn(parsed != null ? parsed.intValue() : 0, 0, 50);
                // For example, "75" becomes 50 and "-3" becomes 0. The clamped value goes to the
                // callback and is written back as text, so the field then shows "50" or "0".
                this.callback.invoke(clamped);
                mutableState.setValue(String.valueOf(clamped));
                return Unit.INSTANCE;
            case 4:
                String str2 = (String) this.state.getValue();
                this.callback.invoke(str2);
                return Unit.INSTANCE;
            case 5:
                String str3 = (String) this.state.getValue();
                this.callback.invoke(str3);
                return Unit.INSTANCE;
            // Every variant above 5 lands here and expects the state to hold a List.
            default:
                Function1 function1 = this.callback;
                MutableState mutableState2 = this.state;
                List list = (List) mutableState2.getValue();
                function1.invoke(list);
                return Unit.INSTANCE;
        }
    }
}
