/*
 * Draws one row of the reorderable plugin-management list, either a group header or a plugin
 * entry, and turns gestures into writes on the state holders it was built with. Header rows open
 * the edit dialog on long press, the group menu from the edit icon and the delete dialog from the
 * trash button. Plugin rows are drag handles that hand the display list, both drag flags,
 * dragSession and the live groups state to DragStartAction and DropPluginAction. Long press and
 * plugin delete check draggingState, so they do nothing during a drag.
 */
package taldeto.fast.feature.management

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import taldeto.fast.R
import taldeto.fast.component.DrawableIcon
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.plugin.resolvePluginIcon

import sh.calvin.reorderable.ReorderableCollectionItemScope

/**
 * Each instance renders only the item passed in and keeps no state of its own apart from the
 * remembered haptic flag.
 */
internal class ReorderableItemContent(
    val item: ManageListItem,
    val hapticFeedback: HapticFeedback,
    val draggingState: State<Boolean>,
    val activity: PluginManageActivity,
    val showEditDialog: MutableState<Boolean>,
    val editGroupName: MutableState<String?>,
    val groupToEdit: MutableState<LocalPluginGroup?>,
    val editGroupError: MutableState<String?>,
    val showGroupMenu: MutableState<LocalPluginGroup?>,
    val showDeleteDialog: MutableState<Boolean>,
    val groupToDelete: MutableState<LocalPluginGroup?>,
    val displayItems: SnapshotStateList<ManageListItem>,
    val isDragging: MutableState<Boolean>,
    val pendingSyncAfterDrag: MutableState<Boolean>,
    val dragOffset: MutableState<Float>,
    val dragSession: MutableState<DragSession?>,
) {
    @Composable
    operator fun invoke(scope: ReorderableCollectionItemScope, isDraggingItem: Boolean) {
        // Any ManageListItem that is neither of these subtypes renders nothing.
        when (item) {
            is ManageListItem.GroupHeader -> {
                val group = item.group
                // The half-transparent surfaceVariant background sets headers apart from plugin
                // rows. pointerInput is keyed on Unit, so the tap detector is installed once and
                // is not restarted by recomposition.
                Row(
                    Modifier.fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f), RectangleShape)
                        .padding(start = 10.dp, end = 10.dp)
                        .pointerInput(Unit) {
                            // The haptic pulse fires before the drag check, so a long press during
                            // a drag still vibrates but changes no dialog state. showEditDialog is
                            // written last, after the name, error and group are filled.
                            detectTapGestures(
                                onLongPress = {
                                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)

                                    // 在拖拽状态下阻止真正的长按逻辑触发
                                    if (draggingState.value) {
                                        return@detectTapGestures
                                    }

                                    editGroupName.value = group.groupName
                                    editGroupError.value = null
                                    groupToEdit.value = group
                                    showEditDialog.value = true
                                }
                            )
                        },
                    Arrangement.Start,
                    Alignment.CenterVertically
                ) {
                    // Shows the name with its plugin count; for example, a group named Work
                    // holding three plugins reads Work (3).
                    Text(text = "${group.groupName} (${group.plugins.size})", style = MaterialTheme.typography.titleMedium)
                    // Takes the spare width so the edit and delete controls sit at the end of the
                    // row.
                    Spacer(Modifier.weight(1f))
                    // Opens the group menu, not the edit dialog. The outer 10dp padding lies
                    // outside the click area, while the inner 4dp enlarges the tappable region
                    // around the icon.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_edit),
                        contentDescription = stringResource(R.string.cd_edit, group.groupName),
                        modifier = Modifier.padding(start = 10.dp)
                            .clickable { showGroupMenu.value = group }
                            .padding(4.dp)
                    )
                    // Marks this group for deletion and shows the confirm dialog; this handler
                    // does not consult draggingState.
                    IconButton(
                        onClick = {
                            showDeleteDialog.value = true
                            groupToDelete.value = group
                        },
                        modifier = Modifier.padding(start = 4.dp)
                    ) {
                        GroupDeleteIcon(group = group)
                    }
                }
            }

            is ManageListItem.PluginItem -> {
                val plugin = item.plugin
                // collectAsState without an initial value requires groupsFlow to be a StateFlow.
                // The resulting State goes to the drop and delete actions, so they read the latest
                // groups when they run.
                val groups = activity.vm.groupsFlow.collectAsState()

                // 基于当前项的拖拽状态触发振动
                val wasDraggingItem = remember { mutableStateOf(isDraggingItem) }
                // Keyed on isDraggingItem, so it reruns on each change. Going from false to true
                // gives a long-press pulse. Going from true to false gives a tick, because
                // wasDraggingItem still holds true. A first composition with false does nothing.
                LaunchedEffect(isDraggingItem) {
                    if (isDraggingItem) {
                        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    } else if (wasDraggingItem.value) {
                        hapticFeedback.performHapticFeedback(HapticFeedbackType.SegmentFrequentTick)
                    }
                    // Stored after the pulse so the next run compares against this value.
                    wasDraggingItem.value = isDraggingItem
                }
                // draggableHandle is a member of the reorderable item scope, so it can only be
                // reached inside this block.
                with(scope) {
                    // The whole row is both the tap target and the drag handle. A tap selects the
                    // plugin, a drag start passes startPosition to DragStartAction, and a stop
                    // hands the list, session, flags and groups to DropPluginAction.
                    Row(
                        modifier = Modifier
                            .clickable {
                                SelectPluginAction(activity, plugin).invoke()
                            }
                            .fillMaxWidth()
                            .padding(horizontal = 10.dp)
                            .draggableHandle(
                                onDragStarted = { startPosition ->
                                    DragStartAction(
                                        plugin = plugin,
                                        item = item,
                                        items = displayItems,
                                        isDragging = isDragging,
                                        dragSession = dragSession
                                    ).invoke(startPosition)
                                },
                                onDragStopped = {
                                    DropPluginAction(
                                        items = displayItems,
                                        activity = activity,
                                        dragSessionState = dragSession,
                                        isDragging = isDragging,
                                        reorderPending = pendingSyncAfterDrag,
                                        groups = groups
                                    ).invoke()
                                }
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        DrawableIcon(
                            Modifier.padding(start = 0.dp, end = 10.dp),
                            plugin.resolvePluginIcon(),
                            enabled = true
                        )
                        // weight(1f) lets the name take the remaining width, which keeps the
                        // delete button at the end of the row however long the name is.
                        Text(
                            text = plugin.pluginName,
                            modifier = Modifier.weight(1f)
                        )
                        IconButton(
                            onClick = {
                                // Removes the plugin from this row's group; ignored mid-drag.
                                if (!draggingState.value) {
                                    DeletePluginAction(groups, item, activity, plugin).invoke()
                                }
                            },
                            modifier = Modifier
                        ) {
                            // With a null contentDescription, the button has no label for
                            // accessibility services.
                            Icon(imageVector = Icons.Default.Delete, contentDescription = null)
                        }
                    }
                }
            }
        }
    }
}
