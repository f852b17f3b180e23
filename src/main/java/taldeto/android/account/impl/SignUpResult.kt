/*
 * Outcome of a successful email sign-up: either complete, or awaiting verification of the carried
 * email.
 */
package taldeto.android.account.impl

sealed class SignUpResult {
    object Success : SignUpResult()
    data class PendingVerification(val email: String) : SignUpResult()
}
