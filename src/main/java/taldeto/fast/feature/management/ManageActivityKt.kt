/*
 * Shows a danger-styled confirm dialog warning that configuration changes are unsaved; confirming
 * runs onConfirm and cancelling runs onDismiss, so the caller decides what leaving the screen
 * actually does.
 */
@file:JvmName("ManageActivityKt")

package taldeto.fast.feature.management

import androidx.compose.runtime.Composable
import taldeto.android.util.getStringRes
import taldeto.fast.R
import taldeto.fast.component.ConfirmType
import taldeto.fast.component.SimpleConfirmDialog

@Composable
internal fun ExitConfirmationDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    SimpleConfirmDialog(
        confirmText = R.string.manage_exit_confirm.getStringRes(),
        message = R.string.manage_config_unsaved.getStringRes(),
        confirmButtonText = R.string.ok.getStringRes(),
        cancelButtonText = R.string.cancel.getStringRes(),
        onConfirm = onConfirm,
        onCancel = onDismiss,
        type = ConfirmType.Danger
    )
}
