/*
 * Lays out the sign-in form and forwards every edit and action to AuthViewModel, which owns the
 * form state. The screen itself keeps only whether the password is shown.
 */
@file:JvmName("LoginScreenKt")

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
 * Email and password sign-in, the password reset mail, Google sign-in and the way to sign-up.
 */
@Composable
fun LoginScreen(onNavigateToSignUp: () -> Unit, viewModel: AuthViewModel) {
    // Collects only while the lifecycle is at least STARTED, so a backgrounded screen stops
    // collecting.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val focusManager = LocalFocusManager.current
    // rememberSaveable keeps the flag across configuration changes and saved-state restore.
    var passwordVisible by rememberSaveable { mutableStateOf(false) }
    // Shared by the Done key and the sign-in button; clearing focus first closes the keyboard
    // before the request starts.
    val submit = {
        focusManager.clearFocus()
        viewModel.signIn()
    }

    AuthForm {
        AuthEmailField(uiState.email, viewModel::onEmailChanged) { focusManager.moveFocus(FocusDirection.Down) }
        AuthPasswordField(
            value = uiState.password,
            onValueChange = viewModel::onPasswordChanged,
            label = stringResource(R.string.auth_password),
            visible = passwordVisible,
            onToggle = { passwordVisible = !passwordVisible },
            imeAction = ImeAction.Done,
            onImeAction = submit,
        )
        AuthMessage(uiState)
        AuthSubmitButton(stringResource(R.string.account_sign_in), uiState.isLoading, submit)
        // Disabled while loading, like the submit button, while the sign-up link below stays
        // enabled.
        TextButton(onClick = viewModel::resetPassword, enabled = !uiState.isLoading) {
            Text(stringResource(R.string.auth_forgot_password))
        }
        // enabled keeps its default, so only isLoading blocks this button.
        GoogleAuthButton(
            text = stringResource(R.string.auth_continue_with_google),
            isLoading = uiState.isLoading,
            onClick = viewModel::signInWithGoogle,
        )
        TextButton(onClick = onNavigateToSignUp) {
            Text(stringResource(R.string.auth_no_account))
        }
    }
}
