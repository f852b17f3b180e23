/*
 * MeViewModel.logout advances through these in order: HIDE, SHOW, LOGOUT_ING.
 */
package taldeto.fast.feature.settings

/**
 * The sign-out confirmation: hidden, asking, or signing out.
 */
enum class LogoutDialogStatus {
    HIDE,
    SHOW,
    LOGOUT_ING,
}
