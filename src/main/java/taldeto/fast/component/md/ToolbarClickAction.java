/*
 * Runs one of two click actions, chosen by variant, on a target whose type depends on that
 * variant. The target is a CustomTextToolbar for variant 0 and a MutableState for any other value.
 * Both branches return Unit.
 */
package taldeto.fast.component.md;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import taldeto.android.util.ClipboardUtilKt;

public final class ToolbarClickAction implements Function0 {
    public final int variant;
    public final Object target;

    public ToolbarClickAction(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The copy happens first. Only then is the toolbar hidden and its onClearSelection
                // callback invoked.
                ClipboardUtilKt.copyToClipboard(((CustomTextToolbar) this.target).selectedText);
                CustomTextToolbar customTextToolbar = (CustomTextToolbar) this.target;
                customTextToolbar.hide();
                customTextToolbar.onClearSelection.invoke();
                return Unit.INSTANCE;
            default:
                MutableState mutableState = (MutableState) this.target;
                // Replaces the state's value with the result of TextFieldValue.a applied to the
                // current value and TextRange.b. The getValue cast requires the state to hold a
                // TextFieldValue.
                mutableState.setValue(TextFieldValue.a((TextFieldValue) mutableState.getValue(), null, TextRange.b, 5));
                return Unit.INSTANCE;
        }
    }
}
