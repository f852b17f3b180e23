/*
 * Replays one auth screen composable with an action and the AuthViewModel: kind 0 is
 * AuthNavigation, 1 is LoginScreen, and any other value is RegisterScreen. The Composer comes in
 * as the first invoke argument, and the stored changed mask, with bit 1 set, goes through
 * updateChangedFlags.
 */
package taldeto.fast.feature.auth;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AuthScreenContent implements Function2 {
    public final int kind;
    public final int changed;
    public final Function0 action;
    public final AuthViewModel viewModel;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (this.kind) {
            case 0:
                AuthActivityKt.AuthNavigation(this.action, this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                LoginScreenKt.LoginScreen(this.action, this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                RegisterScreenKt.RegisterScreen(this.action, this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * Putting the action first selects kind 0 without a kind parameter.
     */
    public AuthScreenContent(Function0 action, AuthViewModel viewModel, int changed) {
        this.kind = 0;
        this.action = action;
        this.viewModel = viewModel;
        this.changed = changed;
    }

    /**
     * Takes the view model first plus an explicit kind; passing 0 here also yields AuthNavigation.
     */
    public AuthScreenContent(AuthViewModel viewModel, Function0 action, int changed, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.action = action;
        this.changed = changed;
    }
}
