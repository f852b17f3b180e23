/*
 * Shows a help alert dialog built from helpTitleText, helpBodyText and helpOkText.
 */
package taldeto.fast.feature.management.component

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun HelpDialog(
    onDismissRequest: () -> Unit
) {
    // The confirm button and an outside dismissal both call onDismissRequest, so the caller must
    // hide the dialog there.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                onClick = onDismissRequest,
                content = { helpOkText() }
            )
        },
        title = helpTitleText,
        text = helpBodyText
    )
}
