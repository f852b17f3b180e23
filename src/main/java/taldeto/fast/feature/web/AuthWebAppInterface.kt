/*
 * JavaScript bridge whose one callback logs the page's login payload and forwards it, unparsed, to
 * AuthDispatcher.
 */
package taldeto.fast.feature.web

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import taldeto.android.logger.debug

@Keep
class AuthWebAppInterface {
    @Keep
    @JavascriptInterface
    fun onLoginSuccess(data: String) {
        debug("onLoginSuccess: $data", "AuthWebviewActivity")
        AuthDispatcher.dispatchEvent(data)
    }
}
