/*
 * Shows a dialog for renaming a plugin group, with one single-line text field that starts with the
 * group's current name. The typed text lives in local Compose state and reaches the caller only
 * when the done button is pressed. Checking the name is left to the caller, which passes any
 * message back as errorText; the dialog then marks the field and shows the message below it.
 * Cancel and a dismissal outside the dialog both call onDismiss.
 */
package taldeto.fast.feature.management.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import taldeto.android.util.getString
import taldeto.fast.R
import taldeto.fast.component.ButtonType
import taldeto.fast.component.SimpleButton
import taldeto.fast.kv.LocalPluginGroup

/**
 * A null errorText means no error. The dialog cannot clear this value itself, so a message stays
 * visible while the user edits until the caller passes null.
 */
@Composable
fun EditGroupDialog(
    group: LocalPluginGroup,
    errorText: String?,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Keyed on group, so showing the dialog for another group resets the field to that group's
    // name. Recomposing with the same group keeps the user's edits.
    val nameState = remember(group) { mutableStateOf(group.groupName) }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            SimpleButton(text = getString(R.string.done), type = ButtonType.DEFAULT) {
                // Sends the raw text without trimming, so "  A " reaches the caller with its
                // spaces; pressing done does not close the dialog by itself.
                onConfirm.invoke(nameState.value)
            }
        },
        dismissButton = {
            Button(onClick = onDismiss, modifier = Modifier) { editGroupCancelText() }
        },
        title = { editGroupTitleText() },
        text = {
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // isError and the message below use the same null check, so the error outline and
                // the text always appear together.
                OutlinedTextField(
                    value = nameState.value,
                    onValueChange = { nameState.value = it },
                    label = { editGroupLabelText() },
                    isError = errorText != null,
                    singleLine = true
                )

                if (errorText != null) {
                    Text(
                        text = errorText,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(start = 16.dp, top = 4.dp)
                    )
                }
            }
        }
    )
}
