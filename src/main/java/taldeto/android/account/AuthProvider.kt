/*
 * Two constants pick the sign-in backend an account manager uses.
 */
package taldeto.android.account

/**
 * Which sign-in backend an account manager is built on.
 */
enum class AuthProvider {
    FIREBASE,
    SUPABASE
}
