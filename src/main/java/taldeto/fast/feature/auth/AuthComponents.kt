/*
 * Holds the building blocks shared by the sign-in and sign-up screens: text fields, buttons, the
 * verification banner and the message line. The screens lay their fields out in AuthForm and build
 * them from AuthEmailField and AuthPasswordField, which both narrow AuthTextField. AuthMessage
 * shows a line made from the state's AuthError or AuthSuccess through authErrorText and
 * authSuccessText. Loading flags from the state disable buttons and swap their labels for a
 * spinner, so an action cannot be started twice while one is running. @file:JvmName fixes the Java
 * class name as AuthComponentsKt.
 */
@file:JvmName("AuthComponentsKt")

package taldeto.fast.feature.auth

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import taldeto.fast.R

/**
 * One-line field of the auth forms: a leading icon, the keyboard type and IME action, and
 * [onImeAction] run when the IME action key is pressed.
 */
@Composable
@JvmName("AuthTextField")
fun AuthTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    icon: ImageVector,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: (@Composable () -> Unit)? = null,
    onImeAction: () -> Unit = {},
) {
    // KeyboardActions onAny runs onImeAction for whichever IME action fires, so one callback
    // serves Next and Done fields alike. singleLine keeps the Enter key from adding a line break.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        leadingIcon = { Icon(icon, contentDescription = null) },
        trailingIcon = trailingIcon,
        visualTransformation = visualTransformation,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        keyboardActions = KeyboardActions(onAny = { onImeAction() }),
        singleLine = true,
    )
}

/**
 * The Google sign-in button; the account picker needs an Activity, so [onClick] runs only when the
 * composition's context is one.
 */
@Composable
fun GoogleAuthButton(
    text: String,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    onClick: (Activity) -> Unit,
) {
    // Read during composition and captured by the click lambda below.
    val context = LocalContext.current
    // The safe cast does not unwrap contexts. If the composition's context is a wrapper around an
    // Activity rather than the Activity itself, a tap does nothing.
    OutlinedButton(
        onClick = { (context as? Activity)?.let(onClick) },
        enabled = enabled && !isLoading,
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The label is swapped for an 18 dp spinner while isLoading is true.
        if (isLoading) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp) else Text(text)
    }
}

/**
 * Shown while a new account waits for its email to be confirmed: resend the mail, or check again
 * after following its link.
 */
@Composable
fun EmailVerificationBanner(
    email: String,
    isResending: Boolean,
    isChecking: Boolean,
    onResend: () -> Unit,
    onCheck: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // fillMaxWidth is applied after any modifier the caller passed, so the caller's modifiers come
    // first in the chain.
    Card(modifier = modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The email is the format argument of the sent-mail text.
            Text(stringResource(R.string.auth_verification_sent, email), style = MaterialTheme.typography.bodyMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both buttons are disabled while either a resend or a check runs, so the two
                // never overlap.
                TextButton(onClick = onResend, enabled = !isResending && !isChecking) {
                    Text(stringResource(R.string.auth_resend_email))
                }
                TextButton(onClick = onCheck, enabled = !isResending && !isChecking) {
                    Text(stringResource(R.string.auth_check_verification))
                }
            }
        }
    }
}

/**
 * Runs [onReturn] each time the screen resumes while a verification is pending, i.e. when the user
 * comes back from the mail app.
 */
@Composable
fun EmailVerificationLifecycleEffect(isPendingVerification: Boolean, onReturn: () -> Unit) {
    // Fires on every ON_RESUME, not just the first. With nothing pending the event is ignored, so
    // ordinary returns to the screen do nothing.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        if (isPendingVerification) onReturn()
    }
}

/** Eye button of the password fields: shows or hides what was typed. */
@Composable
fun PasswordVisibilityToggle(visible: Boolean, onToggle: () -> Unit) {
    // The icon shows what a tap will do: the crossed eye while the password is visible, the open
    // eye while it is hidden. The content description follows the same rule.
    IconButton(onClick = onToggle) {
        Icon(
            if (visible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
            contentDescription = stringResource(if (visible) R.string.auth_hide_password else R.string.auth_show_password),
        )
    }
}

/** The error line of the auth forms. */
@Composable
fun authErrorText(error: AuthError): String = when (error) {
    is AuthError.LoginFailed -> stringResource(R.string.auth_error_login_failed, error.message)
    is AuthError.SignUpFailed -> stringResource(R.string.auth_error_sign_up_failed, error.message)
    // Cases with a message put it into their string as the format argument; the others use a fixed
    // string. The when has no else, so it compiles only while every AuthError case is covered, and
    // a new case must get a string here.
    AuthError.InvalidEmailFormat -> stringResource(R.string.auth_error_invalid_email)
    AuthError.PasswordTooShort -> stringResource(R.string.auth_error_password_too_short)
    AuthError.PasswordsDoNotMatch -> stringResource(R.string.auth_error_passwords_do_not_match)
    AuthError.InvalidCredentials -> stringResource(R.string.auth_error_invalid_credentials)
    AuthError.UserNotFound -> stringResource(R.string.auth_error_user_not_found)
    AuthError.EmailAddressEmpty -> stringResource(R.string.auth_error_email_empty)
    AuthError.SignupDisabled -> stringResource(R.string.auth_error_signup_disabled)
    AuthError.TooManyRequests -> stringResource(R.string.auth_error_too_many_requests)
    AuthError.NetworkError -> stringResource(R.string.auth_error_network)
    is AuthError.PasswordResetFailed -> stringResource(R.string.auth_error_password_reset_failed, error.message)
    is AuthError.SendVerificationEmailFailed -> stringResource(R.string.auth_error_send_verification_failed, error.message)
    is AuthError.CheckVerificationStatusFailed -> stringResource(R.string.auth_error_check_verification_failed, error.message)
    is AuthError.VerificationCheckFailed -> stringResource(R.string.auth_error_check_verification_failed, error.message)
    is AuthError.GoogleLoginFailed -> stringResource(R.string.auth_error_google_failed, error.message)
    // CheckVerificationStatusFailed and VerificationCheckFailed above share one string, while
    // these two each keep their own.
    AuthError.EmailNotConfirmed -> stringResource(R.string.auth_error_email_not_confirmed)
    AuthError.EmailNotVerified -> stringResource(R.string.auth_error_email_not_verified)
    AuthError.EmailRequiredForReset -> stringResource(R.string.auth_error_email_required_for_reset)
    AuthError.EmptyEmailPassword -> stringResource(R.string.auth_error_empty_email_password)
}

/** The confirmation line of the auth forms. */
@Composable
fun authSuccessText(success: AuthSuccess): String = when (success) {
    // Exhaustive like authErrorText; the cases that carry an email put the address into their
    // string.
    AuthSuccess.SignUpSuccess -> stringResource(R.string.auth_success_sign_up)
    is AuthSuccess.VerificationEmailSent -> stringResource(R.string.auth_success_verification_sent, success.email)
    is AuthSuccess.VerificationEmailResent -> stringResource(R.string.auth_success_verification_resent, success.email)
    AuthSuccess.EmailVerificationSuccess -> stringResource(R.string.auth_success_email_verified)
    is AuthSuccess.PasswordResetEmailSent -> stringResource(R.string.auth_success_password_reset_sent, success.email)
}

/** The error or, failing that, the confirmation of the last action. */
@Composable
fun AuthMessage(uiState: AuthUiState) {
    // Text returns Unit, so let yields a non-null Unit whenever error is set and the elvis branch
    // is skipped. An error therefore hides any success, and with neither set nothing is shown.
    uiState.error?.let {
        Text(authErrorText(it), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
    } ?: uiState.success?.let {
        Text(authSuccessText(it), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodyMedium)
    }
}

/** The scrolling column the sign-in and sign-up forms are laid out in. */
@Composable
internal fun AuthForm(content: @Composable ColumnScope.() -> Unit) {
    // verticalScroll comes before padding, so the 24 dp padding lies inside the scrolling area and
    // scrolls with the fields. A form taller than the screen can still be scrolled through.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}

/** The email field of the auth forms; the IME action moves on to the next field. */
@Composable
internal fun AuthEmailField(value: String, onValueChange: (String) -> Unit, onImeAction: () -> Unit) {
    // Uses AuthTextField's default ImeAction.Next, so onImeAction is the caller's
    // move-to-next-field step.
    AuthTextField(
        value = value,
        onValueChange = onValueChange,
        label = stringResource(R.string.auth_email),
        icon = Icons.Filled.Email,
        keyboardType = KeyboardType.Email,
        onImeAction = onImeAction,
    )
}

/** A password field of the auth forms, hidden unless [visible]; [onToggle] adds the eye button. */
@Composable
internal fun AuthPasswordField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    visible: Boolean,
    onToggle: (() -> Unit)?,
    imeAction: ImeAction,
    onImeAction: () -> Unit,
) {
    // A null onToggle leaves trailingIcon null, so no eye button is shown; otherwise the eye wraps
    // PasswordVisibilityToggle with the current visible flag. Hidden text goes through
    // PasswordVisualTransformation.
    AuthTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        icon = Icons.Filled.Lock,
        keyboardType = KeyboardType.Password,
        imeAction = imeAction,
        visualTransformation = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
        trailingIcon = onToggle?.let { { PasswordVisibilityToggle(visible, it) } },
        onImeAction = onImeAction,
    )
}

/** The submit button of the auth forms, a spinner in place of [text] while loading. */
@Composable
internal fun AuthSubmitButton(text: String, isLoading: Boolean, onClick: () -> Unit) {
    // Disabled while loading, so a repeated tap cannot submit again.
    Button(onClick = onClick, enabled = !isLoading, modifier = Modifier.fillMaxWidth()) {
        if (isLoading) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp) else Text(text)
    }
}
