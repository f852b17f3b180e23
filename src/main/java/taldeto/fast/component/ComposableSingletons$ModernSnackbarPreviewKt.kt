/*
 * Groups snackbar content lambdas, each showing one string resource as text, plus a lambda that
 * renders the full preview screen.
 */
package taldeto.fast.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import taldeto.fast.R

/**
 * Each of the four RowScope lambdas places a single Text and nothing else, so the enclosing row
 * decides layout and styling.
 */
internal val snackbarLambda1: @Composable RowScope.() -> Unit =
    @Composable { Text(stringResource(R.string.filter_rule_under_modify)) }

internal val snackbarLambda2: @Composable RowScope.() -> Unit =
    @Composable { Text(stringResource(R.string.app_name)) }

internal val snackbarLambda3: @Composable RowScope.() -> Unit =
    @Composable { Text(stringResource(R.string.intent_filter_delete_button)) }

internal val snackbarLambda4: @Composable RowScope.() -> Unit =
    @Composable { Text(stringResource(R.string.password_success)) }

/**
 * Calls ModernSnackbarPreviewScreen with no arguments, so the caller passes it no input.
 */
internal val snackbarPreviewLambda: @Composable () -> Unit =
    @Composable { ModernSnackbarPreviewScreen() }
