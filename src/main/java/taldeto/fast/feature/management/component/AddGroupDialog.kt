/*
 * Shows a dialog that collects a group name and hands it, trimmed, to onAdd only when it is not
 * blank; otherwise it marks the field as an error. Two remembered states hold the typed text and
 * the error flag. The confirm handler sets the flag and the field's change handler clears it, so
 * the message shows only between a failed confirm and the next edit. Dismissing or cancelling
 * calls onClose, but confirming does not, so closing after a successful add is left to the caller
 * of onAdd.
 */
package taldeto.fast.feature.management.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import taldeto.fast.R
import taldeto.fast.component.ButtonType
import taldeto.fast.component.SimpleButton

/**
 * 添加分组弹窗
 */
@Composable
fun AddGroupDialog(onAdd: (String) -> Unit, onClose: () -> Unit) {
    // Held with remember, so the text survives recomposition but not a configuration change.
    val nameState = remember { mutableStateOf("") }
    val showErrorState = remember { mutableStateOf(false) }

    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            SimpleButton(
                text = stringResource(R.string.confirm),
                type = ButtonType.DEFAULT,
                onClick = remember(onAdd) {
                    {
                        // The remembered lambda is rebuilt when onAdd changes and reads
                        // nameState.value at click time, so it sees the latest text; for example,
                        // "  Team A " is passed as "Team A", while "   " sets the error.
                        if (nameState.value.isBlank()) {
                            showErrorState.value = true
                        } else {
                            onAdd(nameState.value.trim())
                            // The text is not cleared, so confirming again passes the same name a
                            // second time.
                            showErrorState.value = false
                        }
                    }
                }
            )
        },
        dismissButton = {
            TextButton(onClose) {
                Text(stringResource(R.string.cancel))
            }
        },
        title = { Text(stringResource(R.string.management_add_group)) },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                OutlinedTextField(
                    value = nameState.value,
                    onValueChange = remember {
                        {
                            // The text is stored as typed so spaces between words can be entered;
                            // leading and trailing spaces are trimmed on confirm, and a name of
                            // only spaces fails the blank check there.
                            nameState.value = it
                            // Any edit hides the error until the next failed confirm.
                            if (showErrorState.value) {
                                showErrorState.value = false
                            }
                        }
                    },
                    label = { Text(stringResource(R.string.management_name_hint)) },
                    singleLine = true,
                    isError = showErrorState.value,
                )
                // Shown together with the field's isError styling, both driven by the same flag.
                if (showErrorState.value) {
                    Text(
                        stringResource(R.string.required_fields),
                        color = MaterialTheme.colorScheme.error,
                        modifier = Modifier.padding(start = 16.dp, top = 4.dp),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        },
    )
}
