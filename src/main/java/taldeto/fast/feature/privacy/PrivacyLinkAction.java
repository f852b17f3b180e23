/*
 * Opens one of two fixed web pages through Compose's UriHandler when invoked. Kind 0 opens the
 * user agreement page, and any other kind opens the privacy page. The caller supplies the handler,
 * so how the page is opened depends on it.
 */
package taldeto.fast.feature.privacy;

import androidx.compose.ui.platform.UriHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PrivacyLinkAction implements Function0<Unit> {
    public final int kind;
    public final UriHandler uriHandler;

    public PrivacyLinkAction(UriHandler uriHandler, int kind) {
        this.kind = kind;
        this.uriHandler = uriHandler;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                this.uriHandler.openUri("https://app.example/user-agreement");
                return Unit.INSTANCE;
            default:
                this.uriHandler.openUri("https://app.example/privacy");
                return Unit.INSTANCE;
        }
    }
}
