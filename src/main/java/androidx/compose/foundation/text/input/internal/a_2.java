/*
 * Acts as a text input method request that holds a text field's state, IME options,
 * content-receiving configuration and other collaborators until the platform asks for an input
 * connection. At that point `a` builds a text input session from all nine stored values and fills
 * the `EditorInfo` from the current text and options. It returns a `StatelessInputConnection` that
 * routes IME calls to that session. The session is built anew on each call, so each connection
 * gets its own.
 */
package androidx.compose.foundation.text.input.internal;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.compose.foundation.content.internal.ReceiveContentConfiguration;
import androidx.compose.ui.platform.PlatformTextInputMethodRequest;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.text.input.ImeOptions;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class a_2 implements PlatformTextInputMethodRequest {
    public final TransformedTextFieldState a;
    public final ImeOptions b;
    public final ReceiveContentConfiguration c;
    public final ComposeInputMethodManager d;
    public final Function1 e;
    public final CursorAnchorInfoController f;
    public final TextLayoutState g;
    public final Function0 h;
    public final ViewConfiguration i;

    public a_2(TransformedTextFieldState transformedTextFieldState, ImeOptions imeOptions, ReceiveContentConfiguration receiveContentConfiguration, ComposeInputMethodManager composeInputMethodManager, Function1 function1, CursorAnchorInfoController cursorAnchorInfoController, TextLayoutState textLayoutState, Function0 function0, ViewConfiguration viewConfiguration) {
        this.a = transformedTextFieldState;
        this.b = imeOptions;
        this.c = receiveContentConfiguration;
        this.d = composeInputMethodManager;
        this.e = function1;
        this.f = cursorAnchorInfoController;
        this.g = textLayoutState;
        this.h = function0;
        this.i = viewConfiguration;
    }

    /**
     * Called with the platform's `EditorInfo`, which is filled in place before the connection that
     * uses it is returned.
     */
    public final InputConnection a(EditorInfo editorInfo) {
        TransformedTextFieldState transformedTextFieldState = this.a;
        // Wraps the field state in a `DefaultImeEditCommandScope`, so IME edit commands act on the
        // same state this request holds.
        final AndroidTextInputSession_androidKt$platformSpecificTextInputSession$3$3$textInputSession$1 textInputSession = new AndroidTextInputSession_androidKt$platformSpecificTextInputSession$3$3$textInputSession$1(new DefaultImeEditCommandScope(transformedTextFieldState), transformedTextFieldState, this.d, this.e, this.c, this.f, this.g, this.h, this.i);
        // Passes the state's current `f()` value, that value's `c` field and the IME options. The
        // content configuration argument is sent only when `c` is non-null; otherwise null is
        // passed.
        EditorInfo_androidKt.a(editorInfo, transformedTextFieldState.f(), transformedTextFieldState.f().c, this.b, this.c != null ? AndroidTextInputSession_androidKt.a : null);
        return new StatelessInputConnection(textInputSession, editorInfo);
    }
}
