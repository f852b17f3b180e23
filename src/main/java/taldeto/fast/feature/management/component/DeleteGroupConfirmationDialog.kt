/*
 * Shows a Material3 alert dialog asking the user to confirm deleting a plugin group, with the
 * group's name under a localized label. A danger-styled button calls onConfirm. The cancel button
 * and a dismissal outside the dialog both call onDismiss. The dialog keeps no state, so the caller
 * decides when it appears and disappears.
 */
package taldeto.fast.feature.management.component

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import taldeto.android.util.getString
import taldeto.fast.R
import taldeto.fast.component.ButtonType
import taldeto.fast.component.SimpleButton
import taldeto.fast.kv.LocalPluginGroup

/**
 * 删除分组确认对话框
 * 提示用户即将删除哪个分组，并要求再次确认。
 *
 * @param group 要删除的分组对象。
 * @param onConfirm 用户点击“确认”时的回调。
 * @param onDismiss 用户点击“取消”或对话框被外部关闭时的回调。
 */
@Composable
fun DeleteGroupConfirmationDialog(
    group: LocalPluginGroup,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // AlertDialog stays on screen while it is composed, so the caller must stop composing it in
    // both callbacks.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            SimpleButton(Modifier, getString(R.string.done), ButtonType.DANGER, true, onClick = onConfirm)
        },
        dismissButton = {
            Button(onClick = onDismiss) { deleteGroupCancelText() }
        },
        title = { deleteGroupTitleText() },
        text = { Text("${getString(R.string.group_name)}: ${group.groupName}") }
    )
}
