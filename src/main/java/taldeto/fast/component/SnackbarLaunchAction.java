/*
 * A no-argument callback that starts one of four coroutine bodies in the captured scope, each
 * built around the stored SnackbarHostState. index picks the body: 0 to 2 each have a case, and
 * any other value takes the last.
 */
package taldeto.fast.component;

import androidx.compose.material3.SnackbarHostState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class SnackbarLaunchAction implements Function0 {
    // selects which snackbar preview coroutine is launched
    public final int index;
    public final CoroutineScope scope;
    public final SnackbarHostState snackbarHostState;

    /**
     * type is stored as index and state as snackbarHostState; the scope is kept for every later
     * invocation.
     */
    public SnackbarLaunchAction(CoroutineScope scope, SnackbarHostState state, int type) {
        this.index = type;
        this.scope = scope;
        this.snackbarHostState = state;
    }


    @Override
    public Object invoke() {
        switch (index) {
            case 0:
                // A fresh coroutine object is created on every invocation, so repeated calls each
                // start their own body with the same host state, passing null for the remaining
                // arguments.
                BuildersKt.c(this.scope, null, null, new ModernSnackbarPreviewKt$ModernSnackbarPreviewScreen$2$1$1$1$1(this.snackbarHostState, null), 3);
                return Unit.INSTANCE;
            case 1:
                BuildersKt.c(this.scope, null, null, new ModernSnackbarPreviewKt$ModernSnackbarPreviewScreen$2$1$2$1$1(this.snackbarHostState, null), 3);
                return Unit.INSTANCE;
            case 2:
                BuildersKt.c(this.scope, null, null, new ModernSnackbarPreviewKt$ModernSnackbarPreviewScreen$2$1$3$1$1(this.snackbarHostState, null), 3);
                return Unit.INSTANCE;
            default:
                // Negative values and anything above 2 reach this fourth body.
                BuildersKt.c(this.scope, null, null, new ModernSnackbarPreviewKt$ModernSnackbarPreviewScreen$2$1$4$1$1(this.snackbarHostState, null), 3);
                return Unit.INSTANCE;
        }

    }
}
