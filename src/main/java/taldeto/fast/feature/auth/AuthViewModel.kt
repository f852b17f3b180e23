/*
 * Runs the email/password and Google sign-in screens: it holds one `AuthUiState` in a
 * `MutableStateFlow` that the UI reads through `uiStateFlow` and updates through the input
 * handlers. Each action method first checks the current state without suspending, then starts a
 * coroutine in `viewModelScope`, raises a progress flag and calls the account manager. It then
 * turns the returned `Result` into either a `success` value or an `error` value on the state. A
 * sign-up can end in a pending-verification state, which `handleReturnFromEmailVerification` or
 * `checkEmailVerificationStatus` later resolves, and `signOut` puts the state back to its
 * defaults.
 */
package taldeto.fast.feature.auth

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import taldeto.android.account.getAccountManager
import taldeto.android.account.impl.SignUpResult
import taldeto.android.account.impl.SupabaseAccountManager

class AuthViewModel : ViewModel() {

    /**
     * The single source of truth for the screen, and the only state shared by the methods below.
     * Every write replaces the whole value with a `copy`, so fields that a method does not name
     * are kept.
     */
    private val uiState = MutableStateFlow(AuthUiState())
    val uiStateFlow: StateFlow<AuthUiState> = uiState.asStateFlow()
    /**
     * Every network-backed action in this class goes through this manager and gets back a Kotlin
     * `Result`.
     */
    val accountManager = getAccountManager() as SupabaseAccountManager

    /**
     * 处理从邮箱验证返回的情况
     */
    fun handleReturnFromEmailVerification() {
        // This is a snapshot taken before any checks. The first write inside the coroutine copies
        // this snapshot, while the later writes copy `uiState.value`, so input typed during the
        // call is kept in the final state.
        val currentState = uiState.value
        
        // 检查是否处于等待验证状态
        if (!currentState.isPendingVerification || currentState.isLoading) {
            return
        }
        
        // 确保有存储的凭据
        if (currentState.email.isBlank() || currentState.password.isBlank()) {
            // The saved email and password are handed to the account manager, so blank values end
            // the method quietly and set no error.
            return
        }
        
        viewModelScope.launch {
            uiState.value = currentState.copy(isLoading = true, error = null)
            
            // If the call succeeds with true, both password fields are cleared and the user is
            // marked signed in. If it succeeds with false, `EmailNotVerified` is set. If it fails,
            // the exception message is wrapped, or "Unknown error" is used when the message is
            // null.
            accountManager.handleReturnFromEmailVerification(
                email = currentState.email,
                password = currentState.password,
            ).onSuccess { isVerified ->
                if (isVerified) {
                    // 验证成功
                    uiState.value = uiState.value.copy(
                        password = "", // Clear password
                        confirmPassword = "", // Clear password confirmation
                        isLoading = false,
                        isSignedIn = true,
                        success = AuthSuccess.EmailVerificationSuccess,
                        isPendingVerification = false
                    )
                } else {
                    // 验证失败
                    uiState.value = uiState.value.copy(
                        isLoading = false,
                        error = AuthError.EmailNotVerified
                    )
                }
            }.onFailure { exception ->
                uiState.value = uiState.value.copy(
                    isLoading = false,
                    error = AuthError.VerificationCheckFailed(exception.message ?: "Unknown error")
                )
            }
        }
    }

    /**
     * 重新发送验证邮件
     */
    fun resendVerificationEmail() {
        val currentState = uiState.value
        
        // A blank email sets `EmailAddressEmpty` straight away and makes no call. The format is
        // not checked here.
        if (currentState.email.isBlank()) {
            uiState.value = currentState.copy(error = AuthError.EmailAddressEmpty)
            return
        }
        
        viewModelScope.launch {
            // Uses `isResendingEmail` rather than `isLoading`, so a resend has its own progress
            // flag.
            uiState.value = currentState.copy(
                isResendingEmail = true,
                error = null
            )
            
            accountManager.resendVerificationEmail(currentState.email)
                .onSuccess {
                    // The success value names `currentState.email` as it was when the method was
                    // called, even if the field was edited while the request ran.
                    uiState.value = uiState.value.copy(
                        isResendingEmail = false,
                        success = AuthSuccess.VerificationEmailResent(currentState.email)
                    )
                }.onFailure { exception ->
                    uiState.value = uiState.value.copy(
                        isResendingEmail = false,
                        error = AuthError.SendVerificationEmailFailed(exception.message ?: "Unknown error")
                    )
                }
        }
    }

    // Handle email input change
    fun onEmailChanged(email: String) {
        // The three input handlers replace only their own field and leave any `error` or `success`
        // value in place.
        uiState.value = uiState.value.copy(email = email)
    }

    // Handle password input change
    fun onPasswordChanged(password: String) {
        uiState.value = uiState.value.copy(password = password)
    }

    // Handle password confirmation input change (sign-up)
    fun onConfirmPasswordChanged(confirmPassword: String) {
        uiState.value = uiState.value.copy(confirmPassword = confirmPassword)
    }

    /**
     * 发送密码重置邮件 to the email typed in the form.
     */
    fun resetPassword() {
        val currentState = uiState.value

        // A reset needs only a non-blank email; unlike sign-in, no format check is made.
        if (currentState.email.isBlank()) {
            uiState.value = currentState.copy(error = AuthError.EmailRequiredForReset)
            return
        }

        viewModelScope.launch {
            // Shares `isLoading` with sign-in and sign-up, so the same progress indicator covers
            // all three.
            uiState.value = currentState.copy(isLoading = true, error = null)

            accountManager.resetPassword(currentState.email)
                .onSuccess {
                    uiState.value = uiState.value.copy(
                        isLoading = false,
                        success = AuthSuccess.PasswordResetEmailSent(currentState.email)
                    )
                }.onFailure { exception ->
                    uiState.value = uiState.value.copy(
                        isLoading = false,
                        error = AuthError.PasswordResetFailed(exception.message ?: "Unknown error")
                    )
                }
        }
    }

    // Handle sign in operation
    fun signIn() {
        val currentState = uiState.value
        
        // Validate input
        val validationError = when {
            currentState.email.isBlank() || currentState.password.isBlank() -> 
                AuthError.EmptyEmailPassword
            else -> {
                // Validate email format
                validateEmailFormat(currentState.email)?.let {
                    // Makes the format error the value of `let`. A non-null error skips the `run`
                    // block, so the password length is only checked once the email has passed.
                    return@let it
                } ?: run {
                    // Validate password length
                    if (currentState.password.length < 6) {
                        AuthError.PasswordTooShort
                    } else {
                        null
                    }
                }
            }
        }
        
        // When validation fails, no coroutine starts and `isLoading` is left as it was.
        if (validationError != null) {
            uiState.value = currentState.copy(error = validationError)
            return
        }

        viewModelScope.launch {
            uiState.value = currentState.copy(isLoading = true, error = null)

            // Sign in with email
            accountManager.signInWithEmail(currentState.email, currentState.password)
                .onSuccess {
                    // A successful sign-in keeps the password in state; only the
                    // email-verification paths clear it.
                    uiState.value = uiState.value.copy(
                        isLoading = false,
                        isSignedIn = true
                    )
                }
                .onFailure { exception ->
                    val errorMessage = exception.message.orEmpty()
                    // Login failures are sorted by case-insensitive substring matches on the
                    // exception message.
                    val isInvalidCredentialsError = errorMessage.containsAny(
                        listOf("Invalid login credentials", "Wrong email or password", "invalid credentials", "invalid_grant", "invalid login")
                    )
                    val isTooManyRequestsError = errorMessage.containsAny(
                        listOf("Too many requests", "rate limit")
                    )
                    val isNetworkError = errorMessage.containsAny(
                        listOf("network", "timeout", "connection")
                    )
                    // The first matching branch wins, so a message such as "invalid_grant:
                    // connection reset" becomes `InvalidCredentials`, not `NetworkError`.
                    val loginError = when {
                        isInvalidCredentialsError -> AuthError.InvalidCredentials
                        errorMessage.contains("User not found", ignoreCase = true) -> 
                            AuthError.UserNotFound
                        errorMessage.containsAny(listOf("Email not confirmed", "email not verified")) -> 
                            AuthError.EmailNotConfirmed
                        isTooManyRequestsError -> AuthError.TooManyRequests
                        isNetworkError -> AuthError.NetworkError
                        // A message that matches nothing falls through to `LoginFailed` with the
                        // raw text, or "Unknown error" when the text is blank.
                        errorMessage.contains("signup_disabled", ignoreCase = true) -> 
                            AuthError.SignupDisabled
                        else -> AuthError.LoginFailed(errorMessage.ifBlank { "Unknown error" })
                    }
                    
                    uiState.value = uiState.value.copy(
                        isLoading = false,
                        error = loginError
                    )
                }
        }
    }

    // Handle sign up operation
    fun signUp() {
        // Checks run in this order: blank fields, email format, matching passwords, then length.
        // For example, "abc" against "abcd" gives `PasswordsDoNotMatch` even though both are
        // shorter than 6 characters.
        val currentState = uiState.value
        
        // Validate input
        val validationError = when {
            currentState.email.isBlank() || currentState.password.isBlank() -> 
                AuthError.EmptyEmailPassword
            else -> {
                // Validate email format
                validateEmailFormat(currentState.email)?.let {
                    return@let it
                } ?: run {
                    // Validate password match
                    if (currentState.password != currentState.confirmPassword) {
                        AuthError.PasswordsDoNotMatch
                    } else if (currentState.password.length < 6) {
                        // Validate password length
                        AuthError.PasswordTooShort
                    } else {
                        null
                    }
                }
            }
        }
        
        if (validationError != null) {
            uiState.value = currentState.copy(error = validationError)
            return
        }

        viewModelScope.launch {
            uiState.value = currentState.copy(isLoading = true, error = null)
            
            // Sign up with email
            accountManager.signUpWithEmail(currentState.email, currentState.password)
                .onSuccess { result ->
                    when (result) {
                        is SignUpResult.Success -> {
                        // An immediate success signs the user in; no verification step follows.
                        uiState.value = uiState.value.copy(
                            isLoading = false,
                            isSignedIn = true,
                            success = AuthSuccess.SignUpSuccess
                        )
                        }
                        is SignUpResult.PendingVerification -> {
                            // Pending verification keeps the email and password in state, and
                            // `handleReturnFromEmailVerification` needs both of them later. The
                            // success message names the email returned by the manager, not the one
                            // typed in the form.
                            uiState.value = uiState.value.copy(
                                isLoading = false,
                                success = AuthSuccess.VerificationEmailSent(result.email),
                                isPendingVerification = true
                            )
                        }
                    }
                }
                .onFailure { exception ->
                    uiState.value = uiState.value.copy(
                        isLoading = false,
                        error = AuthError.SignUpFailed(exception.message ?: "Unknown error")
                    )
                }
        }
    }

    // Check email verification status
    fun checkEmailVerificationStatus() {
        // Has no guard on pending state or on a check already running, and passes no credentials.
        // Its progress is tracked with `isCheckingStatus`.
        viewModelScope.launch {
            uiState.value = uiState.value.copy(isCheckingStatus = true, error = null)
            
            accountManager.checkEmailVerificationStatus()
                .onSuccess { isVerified ->
                    if (isVerified) {
                        // A confirmed verification signs the user in and clears the pending flag,
                        // but unlike `handleReturnFromEmailVerification` it leaves the password
                        // fields filled.
                        uiState.value = uiState.value.copy(
                            isCheckingStatus = false,
                            isSignedIn = true,
                            success = AuthSuccess.EmailVerificationSuccess,
                            isPendingVerification = false
                        )
                    } else {
                        uiState.value = uiState.value.copy(
                            isCheckingStatus = false,
                            error = AuthError.EmailNotVerified
                        )
                    }
                }.onFailure { exception ->
                    uiState.value = uiState.value.copy(
                        isCheckingStatus = false,
                        error = AuthError.CheckVerificationStatusFailed(exception.message ?: "Unknown error")
                    )
                }
        }
    }

    // Sign in with Google
    fun signInWithGoogle(activity: Activity) {
        // Needs no form input; the `Activity` is passed on to the account manager unchanged.
        viewModelScope.launch {
            uiState.value = uiState.value.copy(isLoading = true, error = null)

            accountManager.signInWithGoogle(activity)
                .onSuccess {
                    uiState.value = uiState.value.copy(
                        isLoading = false,
                        isSignedIn = true
                    )
                }
                .onFailure { exception ->
                    uiState.value = uiState.value.copy(
                        isLoading = false,
                        error = AuthError.GoogleLoginFailed(exception.message ?: "Unknown error")
                    )
                }
        }
    }

    // Sign out
    fun signOut() {
        viewModelScope.launch {
            // The result of this call is not inspected, so the reset below happens whatever it
            // returns.
            accountManager.signOut(null)
            // The state resets to defaults only after signOut returns, so the fields stay visible
            // until the sign-out call completes.
            uiState.value = AuthUiState()
        }
    }

    /**
     * Stateless helpers used only by the sign-in path and the sign-up path.
     */
    companion object {
        /**
         * 验证邮箱格式
         * @param email 待验证的邮箱地址
         * @return 如果邮箱格式无效则返回 AuthError.InvalidEmailFormat，否则返回 null
         */
        private fun validateEmailFormat(email: String): AuthError.InvalidEmailFormat? {
            // Returns null for blank input. Both callers reject blank emails before this point, so
            // that branch is not reached from them.
            if (email.isBlank()) return null
            
            // 简单的邮箱格式验证
            // 检查是否包含@符号
            if (!email.contains("@")) {
                return AuthError.InvalidEmailFormat
            }
            
            // 检查@符号数量是否为1
            val atCount = email.count { it == '@' }
            if (atCount != 1) {
                return AuthError.InvalidEmailFormat
            }
            
            // 分割邮箱地址
            val parts = email.split("@")
            // With exactly one '@', `split` yields two parts. Input such as "@b.co" or "a@" fails
            // here.
            if (parts[0].isBlank() || parts[1].isBlank()) {
                return AuthError.InvalidEmailFormat
            }
            
            // 检查域名部分是否包含点号且不以点号开头或结尾
            if (!parts[1].contains(".") || parts[1].startsWith(".") || parts[1].endsWith(".")) {
                return AuthError.InvalidEmailFormat
            }
            
            // 检查是否包含连续的点号
            if (email.contains("..")) {
                return AuthError.InvalidEmailFormat
            }
            
            // 检查是否包含空格
            if (email.contains(" ")) {
                return AuthError.InvalidEmailFormat
            }
            
            return null
            }

        // Helper function: check if string contains any of the substrings
        private fun String.containsAny(substrings: List<String>): Boolean {
            // Matching ignores case, so "Rate Limit exceeded" matches "rate limit". An empty list
            // always gives false.
            return substrings.any { substring -> 
                this.contains(substring, ignoreCase = true) 
            }
        }
    }
}
