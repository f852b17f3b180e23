/*
 * Checks the settings account card against a local auth server started by bootWithAuthServer. The
 * card shows the signed-in email, and sign-out must be confirmed in a dialog. Confirming ends the
 * session on the server, after which the card offers Sign in, which opens AuthActivity. Each test
 * boots the server and signs in first, so the account managers read a real stored session.
 */
package taldeto.fast.feature.settings

import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import supabase.auth.SupabaseAuthStandIn
import taldeto.android.account.getAccountManager
import taldeto.android.account.impl.SupabaseAccountManager
import taldeto.fast.feature.auth.ACCOUNT_SANDBOX
import taldeto.fast.feature.auth.AuthActivity
import taldeto.fast.feature.auth.bootWithAuthServer
import taldeto.fast.feature.auth.signInAs

/** The account card of the settings screen: who is signed in, sign-out after confirming, sign-in. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [ACCOUNT_SANDBOX])
class AccountCardTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun signOutAsksFirstThenEndsTheSession() {
        bootWithAuthServer()
        signInAs("card@example.com")
        // The token is read before signing out, so the test can later check whether the server
        // still maps it to a user.
        val token = runBlocking { getAccountManager().loadAccessToken() }
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Idling lets the card load the current user before the email is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        compose.onNodeWithText("card@example.com").assertExists()

        compose.onNodeWithText("Sign out").performClick()
        compose.onNodeWithText("Do you want to sign out?").assertExists()
        // Cancel must close the dialog and leave the user signed in.
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Do you want to sign out?").assertDoesNotExist()
        assertEquals("card@example.com", getAccountManager().currentUser()?.email)

        compose.onNodeWithText("Sign out").performClick()
        // While the dialog is open, two nodes read Sign out. Requiring a click action and a dialog
        // ancestor selects the confirm button rather than the card's button.
        compose.onNode(hasText("Sign out") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        // Sign-out finishes asynchronously, so the test waits up to 5 s for the Sign in label to
        // appear.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Sign in").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("card@example.com").assertDoesNotExist()
        // The server no longer resolves the old token to a user, so the session was ended on the
        // server and not only on the device.
        assertNull(SupabaseAuthStandIn.userOf(token))

        compose.onNodeWithText("Sign in").performClick()
        assertEquals(AuthActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
    }

    /** At a cold start the card asks at once; the session stored by an earlier run is the account. */
    @Test
    fun storedSessionIsTheAccountAtColdStart() {
        bootWithAuthServer()
        signInAs("cold@example.com")
        // A newly built SupabaseAccountManager is asked, so the email must come from the stored
        // session.
        assertEquals("cold@example.com", SupabaseAccountManager().currentUser()?.email)
    }
}
