/*
 * Checks the web login hand-off under Robolectric. boot starts the auth server before each test. A
 * test may first sign a user in over the server's token endpoint. loginPageReports then opens
 * AuthWebviewActivity and calls the JavaScript interface registered as "bridge" directly, passing
 * the JSON the page would report. The tests finish by reading the latest toast and the account
 * manager to see whether the session was taken over.
 */
package taldeto.fast.feature.web

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import supabase.auth.SupabaseAuthStandIn
import taldeto.android.account.getAccountManager
import taldeto.fast.feature.auth.ACCOUNT_SANDBOX
import taldeto.fast.feature.auth.authApiPost
import taldeto.fast.feature.auth.bootWithAuthServer

/** Web login: the login page's JS bridge hands the Supabase session over to the app. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [ACCOUNT_SANDBOX])
class AuthWebviewActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var url: String

    @Before
    fun boot() {
        // Runs before every test, so each test gets the server's base URL, which the token request
        // in the first test is posted to.
        url = bootWithAuthServer()
    }

    /** Opens the web login and passes what its page reports to the bridge; returns the activity. */
    private fun loginPageReports(json: String): AuthWebviewActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), AuthWebviewActivity::class.java)
            .putExtra("target_url", "https://app.example/login")
        Robolectric.buildActivity(AuthWebviewActivity::class.java, intent).setup().use { screen ->
            compose.waitForIdle()
            // The WebView can sit anywhere under the decor view, so it is searched for; the !!
            // fails the test at once if the screen shows none.
            val webView = findWebView(screen.get().window.decorView)!!
            assertEquals("https://app.example/login", shadowOf(webView).lastLoadedUrl)
            (shadowOf(webView).getJavascriptInterface("bridge") as AuthWebAppInterface).onLoginSuccess(json)
            // Draining the main looper runs the work the bridge posted to the main thread, such as
            // the toast and finish, before the assertions read them.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(screen.get().isFinishing)
            return screen.get()
        }
    }

    /**
     * Depth-first search: returns the view itself if it is a WebView, otherwise the first WebView
     * found among its children in order, or null for a leaf that is not one.
     */
    private fun findWebView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }

    @Test
    fun bridgeLoginBecomesTheAccountSession() {
        val user = SupabaseAuthStandIn.addUser("web@example.com", "web-pw")
        // the page signs in with its own Supabase client, then reports the session
        val session = authApiPost(url, "token?grant_type=password", """{"email":"web@example.com","password":"web-pw"}""")
        // Pulls each token out of the raw JSON reply with a regex; the !! fails the test if the
        // reply lacks that field.
        val access = Regex("\"access_token\":\"([^\"]+)\"").find(session)!!.groupValues[1]
        val refresh = Regex("\"refresh_token\":\"([^\"]+)\"").find(session)!!.groupValues[1]
        loginPageReports("""{"id":"${user.id}","email":"web@example.com","accessToken":"$access","refreshToken":"$refresh"}""")

        assertEquals("Logged in", ShadowToast.getTextOfLatestToast())
        assertEquals("web@example.com", getAccountManager().currentUser()?.email)
        val token = runBlocking { getAccountManager().loadAccessToken() }
        // The stored access token must resolve to the same user id the server created, so the
        // account session holds the tokens the page reported.
        assertEquals(user.id, SupabaseAuthStandIn.userOf(token)?.id)
    }

    @Test
    fun unreadableReportLeavesTheUserSignedOut() {
        // Input that is not JSON still finishes the activity, which loginPageReports asserts, but
        // it must show a failure toast and store no user.
        loginPageReports("<html>not a session</html>")
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast())
        assertNull(getAccountManager().currentUser())
    }
}
