package taldeto.android.account

/**
 * Callbacks from account managers; sign-out reports its outcome through onError (a null error
 * with userRequested true on success).
 */
interface AuthListener {
    fun onAuthenticated(userId: String)
    fun onError(exception: Exception?, userRequested: Boolean)
    fun onSignedOut()

}
