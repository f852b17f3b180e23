/*
 * Provides a confirm dialog built from string resources, and flattens plugin groups into one list
 * made of headers followed by their plugins.
 */
@file:JvmName("PluginManageActivityKt")

package taldeto.fast.feature.management

import androidx.compose.runtime.Composable
import taldeto.android.util.getString
import taldeto.fast.R
import taldeto.fast.component.SimpleConfirmDialog
import taldeto.fast.kv.LocalPluginGroup

@Composable
fun ConfirmDangerDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    SimpleConfirmDialog(
        title = getString(R.string.dialog_title_confirm_quit),
        subtitle = getString(R.string.dialog_content_confirm_quit) + "\n" + getString(R.string.tip_quit_dialog),
        confirmText = getString(R.string.confirm_quit),
        cancelText = getString(R.string.cancel),
        onCancel = onDismiss,
        onConfirm = onConfirm
    )
}

/**
 * Keeps group order and each group's plugin order. For example, groups A{p1,p2} and B{} give
 * [Header A, p1, p2, Header B], and each plugin is tagged with its group name.
 */
fun buildManageList(groups: List<LocalPluginGroup>): List<ManageListItem> {
    return buildList {
        groups.forEach { group ->
            add(ManageListItem.GroupHeader(group))
            group.plugins.forEach { item ->
                add(ManageListItem.PluginItem(item, group.groupName))
            }
        }
    }
}
