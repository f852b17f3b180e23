/*
 * Runs a login page in a WebView and turns a JSON message from that page into a saved login.
 * onCreate registers authHandler with AuthDispatcher, wipes cookies and web storage, builds the
 * WebView, and loads the "target_url" extra. Page script reaches the app through the "bridge"
 * interface. authHandler accepts a result only while pageUrl has the same scheme, host and port as
 * that extra; it then saves the result, shows a toast, reports to Analytics and closes the screen.
 * onDestroy wipes state again, tears down the WebView and unregisters the handler.
 */
package taldeto.fast.feature.web

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.StringReader
import taldeto.android.account.AuthResult
import taldeto.android.account.accountManager
import taldeto.android.analytics.Analytics
import taldeto.android.logger.debug
import taldeto.android.logger.error
import taldeto.android.util.BaseEventHandler
import taldeto.android.util.getString2
import taldeto.android.util.showToast
import taldeto.fast.BaseActivity
import taldeto.fast.R
import taldeto.fast.component.MenuActionData
import taldeto.fast.component.ThemedScreen

class AuthWebviewActivity : BaseActivity("auth_webview") {
    /**
     * Set in initWebView, which runs in onCreate before any other member reads it.
     */
    lateinit var webView: WebView
    /**
     * Starts true and is set false when the first page finishes, and never set back, so the
     * spinner shows only until the first load completes.
     */
    private val _isLoading = mutableStateOf(true)

    @Volatile
    private var pageUrl: String? = null

    private val authHandler = object : BaseEventHandler<String> {
        override fun handleEvent(event: Any?): Boolean {
            // Checks the page currently shown, not who sent the event, so a result that arrives
            // while another origin is loaded is dropped and the screen stays open.
            if (!isTargetOrigin(pageUrl)) {
                debug("login ignored: page origin mismatch", "AuthWebviewActivity")
                return true
            }
            // Any failure, including an event that is not a String or is malformed JSON, yields
            // null and is reported as a failed login.
            val result = try {
                val type = object : TypeToken<AuthResult>() {}.type
                Gson().fromJson<AuthResult>(StringReader(event as String), type)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }

            if (result != null) {
                debug("login success: $result", "AuthWebviewActivity")
                accountManager.saveAuthResult(result)
                showToast(getString2(R.string.login_success))
            } else {
                debug("login failed: empty result", "AuthWebviewActivity")
                showToast(getString2(R.string.login_failed))
            }
            // Tracked for both outcomes; success is true only when parsing gave a non-null result.
            Analytics.track("supabase_auth_result", "success" to (result != null))
            finish()
            return true
        }
    }

    private fun isTargetOrigin(url: String?): Boolean {
        // With no "target_url" extra, every page fails this check, so no result is ever accepted.
        val target = intent.getStringExtra("target_url") ?: return false
        if (url == null) return false
        val page = Uri.parse(url)
        val expected = Uri.parse(target)
        // Uri.getPort is -1 when a URL names no port. So an https URL on the same host matches
        // whatever its path, an explicit port 443 fails against a URL that omits the port, and
        // http fails against https.
        return page.scheme == expected.scheme && page.host == expected.host && page.port == expected.port
    }

    private fun clearCookie() {
        // Passing null skips the completion callback; flush then persists the emptied cookie
        // store.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    private fun initWebView() {
        webView = WebView(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // Clears cache, history, form data and all web storage before the first load, so no
            // earlier session's login state carries over.
            clearCache(true)
            clearHistory()
            clearFormData()
            WebStorage.getInstance().deleteAllData()
        }
        // The later setContent call replaces this view with the Compose tree, which hosts the same
        // WebView through AndroidView.
        setContentView(webView)

        with(webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            allowContentAccess = true
            databaseEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            // Replaces the WebView default with a mobile Chrome user agent built from the device's
            // Android release and model.
            userAgentString =
                "Mozilla/5.0 (Linux; Android ${Build.VERSION.RELEASE}; ${Build.MODEL}) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.104 Mobile Safari/537.36"
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Each page start moves the origin that authHandler checks.
                pageUrl = url
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                _isLoading.value = false
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                // Loads each navigated URL inside this WebView and returns true so the WebView
                // does not handle it itself; a null URL or view is simply not loaded.
                if (url != null && view != null) {
                    view.loadUrl(url)
                }
                return true
            }
        }

        webView.webChromeClient = WebChromeClient()
        // Exposes AuthWebAppInterface to page script as the "bridge" object; onDestroy removes it
        // by that name.
        webView.addJavascriptInterface(AuthWebAppInterface(), "bridge")
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back steps through the WebView history first, and leaves the screen only when none is
        // left.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the page loads and removed in onDestroy, so the handler is active from
        // onCreate until the activity is destroyed.
        AuthDispatcher.addHandler(authHandler)

        clearCookie()
        initWebView()

        setContent {
            val title = stringResource(R.string.login)

            ThemedScreen(title, { finish() }, menuActions = menuActions(), content = {
                Box(modifier = Modifier.padding(it)) {
                    AndroidView(factory = { webView }, modifier = Modifier.fillMaxSize())
                    if (_isLoading.value) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator()
                        }
                    }
                }
            })

            // pageUrl is set to the target before loading, so the origin check already passes
            // before onPageStarted reports the first URL.
            intent.getStringExtra("target_url")?.let {
                pageUrl = it
                webView.loadUrl(it)
            }
        }
    }

    override fun onDestroy() {
        clearCookie()
        // Blanks the page and removes the bridge before detaching and destroying the view. Any
        // Exception is logged, and the handler is still unregistered afterwards.
        try {
            webView.stopLoading()
            webView.clearHistory()
            webView.clearCache(true)
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView.removeJavascriptInterface("bridge")
            (webView.parent as? android.view.ViewGroup)?.removeView(webView)
            webView.destroy()
        } catch (e: Exception) {
            error("Error destroying WebView: ${e.message}", "AuthWebviewActivity")
        }
        AuthDispatcher.removeHandler(authHandler)
        super.onDestroy()
    }

    /**
     * Toolbar buttons that move through the WebView history directly; unlike the system back
     * button, they never leave the screen.
     */
    private fun menuActions(): List<MenuActionData> {
        return listOf(
            MenuActionData(
                title = "Back",
                action = { webView.goBack() },
                icon = R.drawable.baseline_arrow_back_ios_new_24
            ),
            MenuActionData(
                title = "Forward",
                action = { webView.goForward() },
                icon = R.drawable.baseline_arrow_forward_ios_24
            )
        )
    }
}
