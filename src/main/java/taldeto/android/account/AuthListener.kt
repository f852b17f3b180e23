package taldeto.android.account

/**
 * Callbacks from account managers; signOut reports completion only through onSignedOut.
 */
interface AuthListener {
    fun onAuthenticated(userId: String)
    fun onError(exception: Exception, isRetryable: Boolean)
    fun onSignedOut()

}
