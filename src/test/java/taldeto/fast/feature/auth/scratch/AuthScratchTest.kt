package taldeto.fast.feature.auth.scratch

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import supabase.auth.SupabaseAuthStandIn
import taldeto.android.account.getAccountManager
import taldeto.fast.feature.auth.ACCOUNT_SANDBOX
import taldeto.fast.feature.auth.AuthActivity
import taldeto.fast.feature.auth.bootWithAuthServer

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [ACCOUNT_SANDBOX])
class AuthScratchTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @Test
    fun plain() {
        bootWithAuthServer()
        SupabaseAuthStandIn.addUser("x@y.z", "secret-pw")
        val a = Robolectric.buildActivity(AuthActivity::class.java).setup()
        compose.waitForIdle()
        compose.onNodeWithText("Email").performTextInput("x@y.z")
        compose.onNodeWithText("Password").performTextInput("secret-pw")
        compose.onNodeWithText("Sign in").performClick()
        val t = Thread { Thread.sleep(3000); println("STATE-BG " + androidx.lifecycle.ViewModelProvider(a.get())[taldeto.fast.feature.auth.AuthViewModel::class.java].uiStateFlow.value); Thread.getAllStackTraces().forEach { (th, st) -> if (st.any { it.className.contains("supabase") || it.className.contains("ktor") || it.className.contains("taldeto") || it.className.contains("okhttp") }) { println("THREAD ${th.name}"); st.take(50).forEach { println("   $it") } } } }
        t.isDaemon = true; t.start()
        try { compose.waitUntil(6000) { a.get().isFinishing } } catch (e: Throwable) { println("TIMEOUT") }
        println("STATE " + androidx.lifecycle.ViewModelProvider(a.get())[taldeto.fast.feature.auth.AuthViewModel::class.java].uiStateFlow.value)
        println("USER " + getAccountManager().currentUser()?.email + " " + a.get().isFinishing)
    }
}
