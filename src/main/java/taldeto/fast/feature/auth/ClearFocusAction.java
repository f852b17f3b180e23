/*
 * No-argument callback that calls d(6) on the stored FocusManager; all three branches make the
 * same call and return Unit.
 */
package taldeto.fast.feature.auth;

import androidx.compose.ui.focus.FocusManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearFocusAction implements Function0 {
    public final int kind;
    public final FocusManager focusManager;

    public ClearFocusAction(FocusManager focusManager, int kind) {
        this.kind = kind;
        this.focusManager = focusManager;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // kind does not change the behaviour, so any value gives the same result.
        switch (kind) {
            case 0:
                focusManager.d(6);
                return Unit.INSTANCE;
            case 1:
                focusManager.d(6);
                return Unit.INSTANCE;
            default:
                focusManager.d(6);
                return Unit.INSTANCE;
        }
    }
}
