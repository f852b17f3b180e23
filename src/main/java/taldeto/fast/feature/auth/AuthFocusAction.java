/*
 * No-argument callback whose receiver and handler change type with kind: 0 and 1 treat them as a
 * FocusManager and an AuthViewModel, clearing focus before signIn or signUp; any other kind treats
 * them as a Context and a one-argument function.
 */
package taldeto.fast.feature.auth;

import android.app.Activity;
import android.content.Context;

import androidx.compose.ui.focus.FocusManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AuthFocusAction implements Function0 {
    public final int kind;
    public final Object receiver;
    public final Object handler;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Activity activity;
        switch (this.kind) {
            case 0:
                ((FocusManager) this.receiver).clearFocus(false);
                ((AuthViewModel) this.handler).signIn();
                return Unit.INSTANCE;
            case 1:
                ((FocusManager) this.receiver).clearFocus(false);
                ((AuthViewModel) this.handler).signUp();
                return Unit.INSTANCE;
            default:
                // Only an Activity is passed on; a Context that is not an Activity leaves activity
                // null, and the handler is then not called at all.
                Context context = (Context) this.receiver;
                if (context instanceof Activity) {
                    activity = (Activity) context;
                } else {
                    activity = null;
                }
                if (activity != null) {
                    ((Function1) this.handler).invoke(activity);
                }
                return Unit.INSTANCE;
        }
    }

    public AuthFocusAction(int kind, Object receiver, Object handler) {
        this.kind = kind;
        this.receiver = receiver;
        this.handler = handler;
    }
}
