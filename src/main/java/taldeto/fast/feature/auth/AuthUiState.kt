package taldeto.fast.feature.auth

/**
 * 认证页面 UI 状态
 */
data class AuthUiState(
    val email: String = "",
    val password: String = "",
    val confirmPassword: String = "",
    val isLoading: Boolean = false,
    val isResendingEmail: Boolean = false,
    val isCheckingStatus: Boolean = false,
    val isSignedIn: Boolean = false,
    val error: AuthError? = null,
    val success: AuthSuccess? = null,
    val isPendingVerification: Boolean = false
)
