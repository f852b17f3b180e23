/*
 * Lays out sign-up and the follow-up email confirmation, with the form state living in
 * AuthViewModel. Only the password visibility is kept locally, and both password fields share it.
 */
@file:JvmName("RegisterScreenKt")

package taldeto.fast.feature.auth

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import taldeto.fast.R

/**
 * Sign-up with email, password and its confirmation. While the new account's email waits for
 * confirmation, a banner offers to resend the mail, and coming back to the screen checks again.
 */
@Composable
fun RegisterScreen(onNavigateBack: () -> Unit, viewModel: AuthViewModel) {
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val focusManager = LocalFocusManager.current
    // One flag serves both fields: the eye on the first password also reveals the confirmation.
    var passwordVisible by rememberSaveable { mutableStateOf(false) }
    // Moves focus to the next field down; used by the email field and the first password field.
    val next: () -> Unit = { focusManager.moveFocus(FocusDirection.Down) }
    val submit = {
        focusManager.clearFocus()
        viewModel.signUp()
    }

    // Placed outside the form so it is composed whatever the form shows. Each resume while
    // verification is pending asks the view model to check again.
    EmailVerificationLifecycleEffect(uiState.isPendingVerification, viewModel::handleReturnFromEmailVerification)

    AuthForm {
        AuthEmailField(uiState.email, viewModel::onEmailChanged, next)
        AuthPasswordField(
            value = uiState.password,
            onValueChange = viewModel::onPasswordChanged,
            label = stringResource(R.string.auth_password),
            visible = passwordVisible,
            onToggle = { passwordVisible = !passwordVisible },
            imeAction = ImeAction.Next,
            onImeAction = next,
        )
        // onToggle is null, so the confirmation has no eye of its own, and its Done key submits.
        AuthPasswordField(
            value = uiState.confirmPassword,
            onValueChange = viewModel::onConfirmPasswordChanged,
            label = stringResource(R.string.auth_confirm_password),
            visible = passwordVisible,
            onToggle = null,
            imeAction = ImeAction.Done,
            onImeAction = submit,
        )
        AuthMessage(uiState)
        // The banner appears only while verification is pending. Its check button is tied to
        // isLoading, the same flag as the submit button.
        if (uiState.isPendingVerification) {
            EmailVerificationBanner(
                email = uiState.email,
                isResending = uiState.isResendingEmail,
                isChecking = uiState.isLoading,
                onResend = viewModel::resendVerificationEmail,
                onCheck = viewModel::handleReturnFromEmailVerification,
            )
        }
        // Stays available while verification is pending, but is disabled during any loading.
        AuthSubmitButton(stringResource(R.string.sign_up), uiState.isLoading, submit)
        TextButton(onClick = onNavigateBack) {
            Text(stringResource(R.string.auth_have_account))
        }
    }
}
