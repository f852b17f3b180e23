/*
 * Mirrors the account manager's current user into state flows and runs a two-step sign-out.
 * refresh is the only place that reads the account, and the auth listener calls it on every
 * sign-in, sign-out or reported error. logout moves the dialog through HIDE, SHOW and LOGOUT_ING.
 * The listener returns it to HIDE when a sign-out the user asked for reports back.
 */
package taldeto.fast.feature.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import proto.user.v1.Service
import taldeto.android.account.AuthListener
import taldeto.android.account.getAccountManager
import taldeto.android.logger.error

/**
 * The account card of the settings screen: who is signed in, and the sign-out confirmation.
 */
class MeViewModel : ViewModel() {
    private val loggedInState = MutableStateFlow(false)
    val loggedIn: StateFlow<Boolean> = loggedInState.asStateFlow()

    private val userState = MutableStateFlow<Service.User?>(null)
    val user: StateFlow<Service.User?> = userState.asStateFlow()

    @JvmField
    val logoutStatusState = MutableStateFlow(LogoutDialogStatus.HIDE)
    val logoutStatus: StateFlow<LogoutDialogStatus> = logoutStatusState.asStateFlow()

    /** True while the account is being read; the card shows a blocking spinner meanwhile. */
    @JvmField
    val loadingState = MutableStateFlow(false)
    /**
     * The same object as loadingState, typed as mutable, so holders of either reference can write
     * it.
     */
    val loading: MutableStateFlow<Boolean> = loadingState

    /**
     * Hears the account manager: a sign-in or sign-out reloads the card; the outcome of a sign-out
     * the user asked for arrives in onError (a null error on success) and closes the dialog.
     */
    val authListener = object : AuthListener {
        // The user id is ignored; refresh reads the current user from the account manager.
        override fun onAuthenticated(userId: String) = refresh()

        override fun onError(exception: Exception?, userRequested: Boolean) {
            if (exception != null) error("sign out failed: $exception", TAG)
            // Only a sign-out the user asked for closes the dialog; after a failure, the refresh
            // below keeps the user shown if the account manager still reports one.
            if (userRequested) logoutStatusState.value = LogoutDialogStatus.HIDE
            refresh()
        }

        override fun onSignedOut() = refresh()
    }

    fun refresh() {
        loadingState.value = true
        // loggedIn comes from this same read, so after refresh it is true exactly when user is
        // non-null.
        val current = getAccountManager().currentUser()
        userState.value = current
        loggedInState.value = current != null
        loadingState.value = false
    }

    /**
     * The sign-out button and the dialog's buttons: a first call asks for confirmation, a call
     * while asking signs out, and cancel closes the dialog.
     */
    fun logout(cancel: Boolean = false) {
        if (cancel) {
            logoutStatusState.value = LogoutDialogStatus.HIDE
            return
        }
        // First tap: HIDE becomes SHOW. Confirm: SHOW becomes LOGOUT_ING and the sign-out starts.
        // Taps while in LOGOUT_ING do nothing, so a second sign-out is not started.
        when (logoutStatusState.value) {
            LogoutDialogStatus.HIDE -> logoutStatusState.value = LogoutDialogStatus.SHOW
            LogoutDialogStatus.SHOW -> {
                logoutStatusState.value = LogoutDialogStatus.LOGOUT_ING
                // authListener is passed in so that onError reports the outcome and resets the
                // dialog.
                viewModelScope.launch { getAccountManager().signOut(authListener) }
            }
            LogoutDialogStatus.LOGOUT_ING -> Unit
        }
    }

    private companion object {
        const val TAG = "MeViewModel"
    }
}
