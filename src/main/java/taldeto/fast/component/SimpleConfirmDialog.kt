/*
 * Shows a warning-icon alert dialog with a title, a subtitle, a danger-styled confirm button and a
 * text cancel button. Both tapping cancel and a dismiss request call onCancel.
 */
package taldeto.fast.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import taldeto.fast.R

@Composable
fun SimpleConfirmDialog(
    title: String, subtitle: String, confirmText: String, isDismissOnly: Boolean = false, cancelText: String,
    onCancel: () -> Unit, onConfirm: () -> Unit
) {
    // When isDismissOnly is true, the confirm slot shows a disabled button labeled with the delete
    // string instead of confirmText. That button has an empty click handler, so onConfirm can
    // never run and onCancel stays the only live callback.
    AlertDialog(
        onDismissRequest = { onCancel() },
        confirmButton = {
            if (isDismissOnly) SimpleButton(text = stringResource(R.string.delete), type = ButtonType.DANGER, enabled = false, onClick = {})
            else SimpleButton(text = confirmText, type = ButtonType.DANGER, enabled = true, onClick = onConfirm)
        },
        dismissButton = {
            TextButton(onClick = { onCancel() }) { Text(cancelText) }
        },
        icon = { Icon(Icons.Filled.Warning, contentDescription = null) },
        title = { Text(title, Modifier.fillMaxWidth()) },
        text = { Text(subtitle, Modifier.fillMaxWidth()) }
    )
}
