/*
 * Forwards IME change notifications from a text field state to a `b_2` listener, substituting
 * transformed text where a transformation applies. Each call runs the incoming text through
 * `TransformedTextFieldState.Companion.a`, then passes the result to the listener together with
 * the state's current `f()` value and the flag.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.TextFieldCharSequence;
import androidx.compose.foundation.text.input.TextFieldState;

public final class g implements TextFieldState.NotifyImeListener {
    public final b_2 a;
    public final TransformedTextFieldState b;

    public g(b_2 listener, TransformedTextFieldState transformedTextFieldState) {
        this.a = listener;
        this.b = transformedTextFieldState;
    }

    public final void a(TextFieldCharSequence textFieldCharSequence, TextFieldCharSequence textFieldCharSequence2, boolean z) {
        TransformedTextFieldState transformedTextFieldState = this.b;
        // Uses the state's `d` field and `e()` to compute the transformed form of the incoming
        // text.
        TransformedTextFieldState.TransformedText transformedText = TransformedTextFieldState.Companion.a(textFieldCharSequence, transformedTextFieldState.d, transformedTextFieldState.e());
        // When no transformed result exists, or its text is null, the original sequence is
        // forwarded as received.
        if (transformedText != null) {
            TextFieldCharSequence textFieldCharSequence3 = transformedText.a;
            if (textFieldCharSequence3 != null) {
                textFieldCharSequence = textFieldCharSequence3;
            }
        }
        this.a.a(textFieldCharSequence, transformedTextFieldState.f(), z);
    }
}
