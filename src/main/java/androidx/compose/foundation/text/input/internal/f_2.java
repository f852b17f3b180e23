/*
 * Responds to `CancellationSignal` cancellation with one of three cleanups, chosen by the integer
 * `a` over the stored object `b`. Selector 0 resets two ranges on a selection manager's legacy
 * state to `TextRange.b`. Selector 1 rolls back a transformed text field's edit buffer and commits
 * it through the field's input transformation. Any other value cancels a coroutine job.
 */
package androidx.compose.foundation.text.input.internal;

import android.os.CancellationSignal;

import androidx.compose.foundation.text.LegacyTextFieldState;
import androidx.compose.foundation.text.input.InputTransformation;
import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.foundation.text.input.internal.undo.TextFieldEditUndoBehavior;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.ui.text.TextRange;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;

public final class f_2 implements CancellationSignal.OnCancelListener {
    public final int a;
    public final Object b;

    /**
     * The type of `obj` must match the selector: `TextFieldSelectionManager` (nullable) for 0,
     * `TransformedTextFieldState` for 1, and `Job` otherwise. A mismatch throws
     * `ClassCastException` on cancel.
     */
    public f_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    public final void onCancel() {
        switch (this.a) {
            case 0:
                TextFieldSelectionManager textFieldSelectionManager = (TextFieldSelectionManager) this.b;
                // A null manager or a null legacy state makes this case a no-op.
                if (textFieldSelectionManager != null) {
                    LegacyTextFieldState legacyTextFieldState = textFieldSelectionManager.d;
                    if (legacyTextFieldState != null) {
                        legacyTextFieldState.e(TextRange.b);
                    }
                    // Rereads the manager's field instead of reusing the earlier local, and each
                    // write is guarded by its own null check.
                    LegacyTextFieldState legacyTextFieldState2 = textFieldSelectionManager.d;
                    if (legacyTextFieldState2 != null) {
                        legacyTextFieldState2.f(TextRange.b);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                TransformedTextFieldState transformedTextFieldState = (TransformedTextFieldState) this.b;
                TextFieldState textFieldState = transformedTextFieldState.a;
                InputTransformation inputTransformation = transformedTextFieldState.b;
                TextFieldEditUndoBehavior textFieldEditUndoBehavior = TextFieldEditUndoBehavior.MergeIfPossible;
                textFieldState.b.a().b();
                TextFieldBuffer textFieldBuffer = textFieldState.b;
                // Clears the buffer's `l` field after `a().b()` and before handing the buffer to
                // `o`. The commit below then runs on the buffer in that state.
                textFieldBuffer.l = null;
                transformedTextFieldState.o(textFieldBuffer);
                // Commits through the field's input transformation, passing `true` and
                // merge-if-possible undo behavior.
                TextFieldState.a(textFieldState, inputTransformation, true, textFieldEditUndoBehavior);
                return;
            default:
                ((JobSupport) ((Job) this.b)).g(null);
                return;
        }
    }
}
