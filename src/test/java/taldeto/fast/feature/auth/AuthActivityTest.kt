/*
 * Drives AuthActivity through Compose test actions against SupabaseAuthStandIn. It checks the
 * screen's messages, the mails the server records and the events an AuthListener hears. open()
 * boots signed out, registers the listener and builds the activity; close() undoes all three so
 * nothing carries into the next test. The tests run in the sandbox named by ACCOUNT_SANDBOX.
 * Sign-in is detected by the activity finishing, which needs the main looper driven by hand.
 */
package taldeto.fast.feature.auth

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.credentials.playservices.GoogleAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowServiceManager
import supabase.auth.SupabaseAuthStandIn
import taldeto.android.account.AuthListener
import taldeto.android.account.getAccountManager

/** Native sign-in through AuthActivity against the Supabase Auth stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [ACCOUNT_SANDBOX])
class AuthActivityTest {
    /**
     * An empty rule launches nothing itself; it finds the Compose content of the activity built in
     * open().
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Events in the order heard, as in:userId, error or out, so tests can check the whole list or
     * only the last entry.
     */
    private val heard = mutableListOf<String>()
    private val listener = object : AuthListener {
        override fun onAuthenticated(userId: String) { heard += "in:$userId" }
        override fun onError(exception: Exception?, userRequested: Boolean) { heard += "error" }
        override fun onSignedOut() { heard += "out" }
    }
    private lateinit var screen: ActivityController<AuthActivity>

    @Before
    fun open() {
        bootWithAuthServer()
        getAccountManager().addListener(listener)
        screen = Robolectric.buildActivity(AuthActivity::class.java).setup()
        compose.waitForIdle()
    }

    @After
    fun close() {
        // Undoes the registration made in open(), so a later test's events are not added to this
        // list.
        getAccountManager().listeners.remove(listener)
        // Cleared so a device account set by one test is not seen by the next.
        GoogleAccount.onDevice = null
        screen.close()
    }

    /**
     * Clearing first makes the typed text replace what was there. onNodeWithText fails if more
     * than one node shows the label.
     */
    private fun type(label: String, text: String) {
        compose.onNodeWithText(label).performTextClearance()
        compose.onNodeWithText(label).performTextInput(text)
    }

    private fun tap(text: String) = compose.onNodeWithText(text).performClick()

    /**
     * Polls for up to 5 s. onAllNodes is used so that no match yields false instead of an
     * assertion error.
     */
    private fun await(text: String) = compose.waitUntil(5_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /** Sign-in ends the screen; its coroutine resumes on the main looper, run here as waiting goes on. */
    private fun awaitSignedIn() = compose.waitUntil(5_000) {
        // Idling inside the condition lets the resumed sign-in coroutine run; without it, the wait
        // would time out.
        shadowOf(Looper.getMainLooper()).idle()
        // isFinishing turns true as soon as finish() is called, before the activity is destroyed.
        screen.get().isFinishing
    }

    @Test
    fun signUpWaitsForTheConfirmedEmailThenSignsIn() {
        val email = "new@example.com"
        tap("No account yet? Sign up")
        type("Email", email)
        type("Password", "secret-pw")
        type("Confirm password", "secret-pw")
        tap("Sign up")
        await("We sent a confirmation link to $email. Open it, then come back here.")
        tap("Resend email")
        await("Confirmation email sent again to $email")
        // The first tap and the resend each record a signup mail, so there are two. Filtering by
        // address ignores mails from other users.
        assertEquals(listOf("signup", "signup"), SupabaseAuthStandIn.mails.filter { it.email == email }.map { it.type })

        // This first check is refused because the server still holds the address as unconfirmed;
        // after confirm(), the same tap signs in.
        tap("I have confirmed")
        await("Your email is not confirmed yet")
        SupabaseAuthStandIn.confirm(email)
        tap("I have confirmed")
        awaitSignedIn()
        assertEquals("in:${SupabaseAuthStandIn.user(email)!!.id}", heard.last())
        assertEquals(email, getAccountManager().currentUser()!!.email)
    }

    @Test
    fun wrongPasswordIsRefusedAndTheResetMailGoesToTheResetPage() {
        SupabaseAuthStandIn.addUser("ann@example.com", "right-pw")
        type("Email", "ann@example.com")
        type("Password", "wrong-pw")
        tap("Sign in")
        await("Wrong email or password")
        // A refused password gives exactly one error event and no sign-in event.
        assertEquals(listOf("error"), heard)

        tap("Forgot password?")
        await("Password reset email sent to ann@example.com")
        // The recovery mail is recorded with the forgot-password page as its redirect.
        assertEquals(SupabaseAuthStandIn.Mail("recovery", "ann@example.com", "https://app.example/auth/forgot-password"),
            SupabaseAuthStandIn.mails.last())

        // Only the password is retyped, because the email typed earlier is still in its field.
        type("Password", "right-pw")
        tap("Sign in")
        awaitSignedIn()
        assertEquals("in:${SupabaseAuthStandIn.user("ann@example.com")!!.id}", heard.last())
    }

    @Test
    fun googleSignInUsesTheDeviceAccount() {
        // no Credential Manager system service: CredentialManager uses the manifest's provider
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        // With no device account, Google sign-in fails, and the test waits for that exact error
        // text.
        GoogleAccount.onDevice = null
        tap("Continue with Google")
        await("Google sign-in failed: 没有可用的 Google 账号，请先在设备上添加 Google 账号")

        // With an account on the device, the same tap signs in, and the current user takes the
        // account's email and display name.
        GoogleAccount.onDevice = GoogleAccount("gina@gmail.example", "Gina")
        tap("Continue with Google")
        awaitSignedIn()
        val user = getAccountManager().currentUser()!!
        assertEquals("gina@gmail.example" to "Gina", user.email to user.name)
        // The user id is assigned by the server, so only the in: prefix is checked.
        assertTrue(heard.last().startsWith("in:"))
    }
}
