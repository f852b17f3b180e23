/*
 * Robolectric tests of token handling on backend calls. A local HttpServer on a free port answers
 * every request with a connect-JSON unauthenticated error and records the token header it got.
 * checkUpdate sends one UpdateService request to it. The tests then check the header sent, whether
 * the account was signed out, and which toast appeared. JUnit builds a new instance per test, so
 * each test gets a fresh server, which is stopped afterwards.
 */
package taldeto.android.account.intercepter

import android.os.Looper
import com.connectrpc.Code
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import proto.update.v1.Service.CheckUpdateRequest
import proto.update.v1.UpdateServiceClient
import supabase.auth.SupabaseAuthStandIn
import taldeto.android.account.getAccountManager
import taldeto.android.net.util.client
import taldeto.android.net.util.getService
import taldeto.fast.feature.auth.ACCOUNT_SANDBOX
import taldeto.fast.feature.auth.bootWithAuthServer
import taldeto.fast.feature.auth.signInAs

/** Backend calls carry the session token; an UNAUTHENTICATED answer signs the user out. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [ACCOUNT_SANDBOX])
class TokenInterceptorTest {
    /**
     * Token header of each request in arrival order; null means the header was missing.
     */
    private val tokens = mutableListOf<String?>()
    /** A connect-JSON backend that refuses every call as unauthenticated. */
    private val backend = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            tokens += ex.requestHeaders.getFirst("token")
            val body = """{"code":"unauthenticated","message":"token expired"}""".toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            // A 401 with an unauthenticated connect error body, which the tests expect checkUpdate
            // to report as Code.UNAUTHENTICATED.
            ex.sendResponseHeaders(401, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }

    @Before
    fun boot() {
        bootWithAuthServer()
    }

    @After
    fun stop() = backend.stop(0)

    /**
     * Calls the backend once and returns the error code, then idles the main looper, so that
     * anything the failed call posted there has run before the assertions read the account and the
     * toast.
     */
    private fun checkUpdate(): Code? = runBlocking {
        getService("http://127.0.0.1:${backend.address.port}".client, UpdateServiceClient::class.java)
            .checkUpdate(CheckUpdateRequest.getDefaultInstance(), emptyMap())
    }.failure { it.cause.code }.also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun unauthenticatedAnswerSignsOut() {
        signInAs("token@example.com")
        // Read before the call, so the test can compare it with the header the server saw.
        val token = runBlocking { getAccountManager().loadAccessToken() }
        assertEquals(Code.UNAUTHENTICATED, checkUpdate())
        assertEquals(listOf<String?>(token), tokens)
        assertNull(getAccountManager().currentUser())
        assertNull(SupabaseAuthStandIn.userOf(token))
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun unauthenticatedWithoutAUserOnlySaysSo() {
        checkUpdate()
        // With nobody signed in, the header is still sent but holds no token, and the toast only
        // reports that nobody is signed in.
        assertEquals(listOf<String?>(""), tokens)
        assertEquals("You are not signed in", ShadowToast.getTextOfLatestToast())
    }
}
