/*
 * Shows a dialog in which the user drags plugin groups into a new order and then confirms or
 * cancels. The order is held in local Compose state that starts as initialGroups. Each drag move
 * replaces that list, the LazyColumn redraws from it, and the confirm button passes the current
 * list to onConfirm. Cancel or dismissing the dialog calls onDismiss and passes no list.
 */
package taldeto.fast.feature.management.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import taldeto.fast.R
import taldeto.fast.component.ButtonType
import taldeto.fast.component.SimpleButton
import taldeto.fast.kv.LocalPluginGroup
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

@Composable
fun GroupReorderDialog(
    initialGroups: List<LocalPluginGroup>,
    onConfirm: (List<LocalPluginGroup>) -> Unit,
    onDismiss: () -> Unit
) {
    // remember has no key, so if initialGroups changes while the dialog stays composed, the user's
    // current order is kept and not replaced.
    var orderedGroups by remember { mutableStateOf(initialGroups) }
    val listState = rememberLazyListState()
    val reorderableState = rememberReorderableLazyListState(listState) { from, to ->
        orderedGroups = orderedGroups.toMutableList().apply {
            // Copies the list so that state receives a new instance and the dialog recomposes. The
            // item removed from from.index is inserted at to.index of the shortened list, e.g.
            // [A,B,C] moving 0 to 2 gives [B,C] then [B,C,A].
            add(to.index, removeAt(from.index))
        }
    }
    // Read during composition because LaunchedEffect runs outside composition and cannot read a
    // CompositionLocal there.
    val haptic = LocalHapticFeedback.current

    // onConfirm receives the order as it stands at the moment of the click.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            SimpleButton(
                onClick = { onConfirm(orderedGroups) },
                text = stringResource(id = R.string.mig_confirm),
                type = ButtonType.DEFAULT,
            )
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                modifier = Modifier,
            ) {
                Text(
                    modifier = Modifier.padding(start = 4.dp),
                    text = stringResource(id = R.string.mig_cancel),
                )
            }
        },
        title = {
            Text(text = stringResource(R.string.group_reorder_title))
        },
        text = {
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                state = listState
            ) {
                // The lazy key is the ReorderableItem key (the state moves items by key), so two
                // groups with the same name would make LazyColumn throw on duplicate keys.
                items(orderedGroups, key = { "reorder_group_${it.groupName}" }) { group ->
                    ReorderableItem(
                        reorderableState,
                        key = "reorder_group_${group.groupName}"
                    ) { isDragging ->
                        LaunchedEffect(isDragging) {
                            // The effect restarts on each change of isDragging, so feedback fires
                            // once when a drag starts and not when it ends.
                            if (isDragging) {
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            }
                        }
                        // draggableHandle makes the whole label row the drag handle, and the label
                        // reads like "Tools(3)" for a group with three plugins.
                        Text(
                            text = "${group.groupName}(${group.plugins.size})",
                            modifier = Modifier
                                .draggableHandle()
                                .padding(horizontal = 0.dp, vertical = 4.dp)
                                .fillMaxWidth()
                                .padding(horizontal = 0.dp, vertical = 10.dp),
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            }
        },
    )
}
