package taldeto.fast.feature.web;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Screen actions of the auth webview; the last one closes the activity
public final class AuthWebviewAction implements Function0 {
    /**
     * Receives the screen actions; the default case finishes it.
     */
    public final AuthWebviewActivity activity;
    /**
     * 0 and 1 return the result of the matching screen lambda; any other value closes the
     * activity.
     */
    public final int switchingField;

    public AuthWebviewAction(AuthWebviewActivity authWebviewActivity2, int i) {
        this.switchingField = i;
        this.activity = authWebviewActivity2;
    }

    @Override
    public final Object invoke() {
        int i = this.switchingField;
        AuthWebviewActivity authWebviewActivity = this.activity;
        switch (i) {
            case 0:
                return AuthWebviewActivity.AuthWebviewScreen$lambda11$lambda3$lambda0(authWebviewActivity);
            case 1:
                return AuthWebviewActivity.AuthWebviewScreen$lambda11$lambda3$lambda1(authWebviewActivity);
            default:
                // Finishing returns Unit, unlike cases 0 and 1, which return whatever their lambda
                // gives.
                authWebviewActivity.finish();
                return Unit.INSTANCE;
        }
    }
}
