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
     * 0 and 1 go back and forward in the web view, like the screen's menu actions; any other
     * value closes the activity.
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
                authWebviewActivity.getWebView().goBack();
                return Unit.INSTANCE;
            case 1:
                authWebviewActivity.getWebView().goForward();
                return Unit.INSTANCE;
            default:
                authWebviewActivity.finish();
                return Unit.INSTANCE;
        }
    }
}
