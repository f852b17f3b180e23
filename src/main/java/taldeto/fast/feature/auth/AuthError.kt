package taldeto.fast.feature.auth

/**
 * Defines a set of possible authentication-related error states using a sealed class.
 *
 * Each state represents a specific error condition that can occur during
 * the login, registration, or password reset process.
 */
sealed class AuthError {
    /**
     * Error state indicating a problem with login, containing a detailed message.
     *
     * @property message The detailed technical error message to be displayed.
     */
    data class LoginFailed(val message: String) : AuthError()

    /**
     * Error state indicating a problem with creating a new account, containing a detailed message.
     *
     * @property message The detailed technical error message to be displayed.
     */
    data class SignUpFailed(val message: String) : AuthError()

    /** Indicates that the provided email address has an invalid format. */
    object InvalidEmailFormat : AuthError()
    /**
     * Objects without a payload are errors whose text is fixed, so the UI can map each to a string
     * of its own.
     */
    object PasswordTooShort : AuthError()
    object PasswordsDoNotMatch : AuthError()
    object InvalidCredentials : AuthError()
    object UserNotFound : AuthError()
    object EmailAddressEmpty : AuthError()
    object SignupDisabled : AuthError()
    object TooManyRequests : AuthError()
    object NetworkError : AuthError()

    /**
     * These variants carry a message because their cause comes from the failing operation and is
     * not known ahead of time.
     */
    data class PasswordResetFailed(val message: String) : AuthError()
    data class SendVerificationEmailFailed(val message: String) : AuthError()
    data class CheckVerificationStatusFailed(val message: String) : AuthError()
    data class VerificationCheckFailed(val message: String) : AuthError()

    /**
     * Google sign-in failures are kept apart from LoginFailed so they can be reported on their
     * own.
     */
    data class GoogleLoginFailed(val message: String) : AuthError()

    // Errors for unconfirmed emails
    object EmailNotConfirmed : AuthError()

    // Errors for unverified emails
    object EmailNotVerified : AuthError()

    /**
     * Raised when a password reset is requested without an email.
     */
    object EmailRequiredForReset : AuthError()
    /**
     * Raised when both the email and password fields are empty.
     */
    object EmptyEmailPassword : AuthError()
}
