/*
 * Fills a LazyListScope with one reorderable row per display item and draws group headers and
 * plugin rows differently. Each call reads the display items once, and keys, content types and
 * content all index that same list. Header gestures change no data themselves: they store the
 * chosen group in the supplied MutableState holders and raise the matching dialog flag for the
 * owning screen to act on. Plugin rows are the drag handles, and their click and delete actions go
 * to pluginItemClick and removePluginFromGroup with the activity.
 */
package taldeto.fast.feature.management

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda
import taldeto.fast.component.PluginIcon
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.plugin.iconModel
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyListState

/**
 * The MutableState arguments act as outputs: row gestures write into them, and the screen that
 * owns them reacts to the changes.
 */
internal class PageContentLazyListBuilder(
    private val displayItemsDelegate: State<List<ManageListItem>>,
    private val reorderableLazyListState: ReorderableLazyListState,
    private val haptic: HapticFeedback,
    private val pluginGroupsDelegate: State<List<LocalPluginGroup>>,
    private val groupsToReorderDelegate: MutableState<List<LocalPluginGroup>>,
    private val showGroupReorderDialogDelegate: MutableState<Boolean>,
    private val groupToEditDelegate: MutableState<LocalPluginGroup?>,
    private val showEditGroupDialogDelegate: MutableState<Boolean>,
    private val addPluginForGroupDelegate: MutableState<LocalPluginGroup?>,
    private val groupToDeleteDelegate: MutableState<LocalPluginGroup?>,
    private val showDeleteConfirmDialogDelegate: MutableState<Boolean>,
    private val activity: ManageActivity
) : Lambda<Unit>(1), Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // The list is read once and captured by all item lambdas
        val displayItems = displayItemsDelegate.value
        // Inside itemContent, the ReorderableItem key is built as "header_" plus the group name,
        // or "plugin_" plus group name, "_" and plugin id. For example, plugin id x in group Tools
        // gives "plugin_Tools_x", so the same plugin in two groups gets two keys, and header keys
        // stay distinct only while group names are distinct.
        scope.items(
            count = displayItems.size,
            key = { index ->
                PageContentKey.instance(displayItems[index])
            },
            contentType = { index ->
                ItemsNullContentType.instance(displayItems[index])
            },
            itemContent = { index ->
                val item = displayItems[index]
                val key = when (item) {
                    is ManageListItem.GroupHeader -> "header_" + item.group.groupName
                    is ManageListItem.PluginItem -> "plugin_" + item.groupName + "_" + item.plugin.pluginId
                }
                ReorderableItem(reorderableLazyListState, key = key) { isDragging ->
                    if (item is ManageListItem.PluginItem) {
                        // Keyed on isDragging, so the effect restarts each time the drag state
                        // flips, and only plugin rows, which carry the drag handle, get it.
                        LaunchedEffect(isDragging) {
                            // A buzz fires when a drag starts but not when it ends.
                            if (isDragging) {
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            }
                        }
                    }
                    // The same key and drag wrapper serve both item kinds, and only the row
                    // content differs here.
                    when (item) {
                        is ManageListItem.GroupHeader -> {
                            val group = item.group
                            // The whole header row takes gestures through pointerInput instead of
                            // clickable, so that tap and long press can be told apart.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5F))
                                    .padding(start = 10.dp, end = 10.dp)
                                    .pointerInput(Unit) {
                                        // A tap selects the group for editing, while a long press
                                        // copies the current group list as the starting order for
                                        // the reorder dialog and then shows that dialog. In both
                                        // cases the data is stored before the flag is raised.
                                        detectTapGestures(
                                            onTap = {
                                                groupToEditDelegate.value = group
                                                showEditGroupDialogDelegate.value = true
                                            },
                                            onLongPress = {
                                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                                groupsToReorderDelegate.value = pluginGroupsDelegate.value
                                                showGroupReorderDialogDelegate.value = true
                                            }
                                        )
                                    },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The plugin count comes from the group's own list; for example, a
                                // group named Tools with three plugins reads "Tools (3)".
                                Text(
                                    group.groupName + " (" + group.plugins.size + ")",
                                    style = MaterialTheme.typography.titleMedium
                                )
                                // The weighted spacer takes the free width, so the add and delete
                                // controls sit at the row's end.
                                Spacer(Modifier.weight(1.0F))
                                // The padding before clickable is outside the touch area, while
                                // the 4dp after it enlarges the tap target. A tap only records the
                                // group in addPluginForGroupDelegate, and the content description
                                // is formatted with the group name.
                                Icon(
                                    painterResource(2131230841),
                                    stringResource(2131886110, group.groupName),
                                    Modifier
                                        .padding(start = 10.dp)
                                        .clickable { addPluginForGroupDelegate.value = group }
                                        .padding(4.dp)
                                )
                                // Delete does not remove anything here; it stores the group and
                                // asks for a confirmation dialog.
                                IconButton(
                                    onClick = {
                                        groupToDeleteDelegate.value = group
                                        showDeleteConfirmDialogDelegate.value = true
                                    },
                                    modifier = Modifier.padding(start = 4.dp)
                                ) {
                                    // The group name serves as the accessible label for this
                                    // delete icon.
                                    Icon(Icons.Default.Delete, contentDescription = group.groupName)
                                }
                            }
                        }
                        is ManageListItem.PluginItem -> {
                            // Plugin rows use the group name carried on the item, not a looked-up
                            // group.
                            val plugin = item.plugin
                            // Because longPressDraggableHandle comes last in the chain, the whole
                            // padded row starts a drag on long press, while a short tap goes to
                            // pluginItemClick.
                            Row(
                                modifier = Modifier
                                    .clickable { pluginItemClick(activity, plugin) }
                                    .fillMaxWidth()
                                    .padding(horizontal = 10.dp)
                                    .longPressDraggableHandle(),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The icon comes from the plugin's iconModel and is drawn rounded,
                                // with spacing before the name.
                                PluginIcon(Modifier.padding(end = 10.dp), plugin.iconModel(), rounded = true)
                                // The name takes all remaining width, pushing the delete button to
                                // the end.
                                Text(plugin.pluginName, Modifier.weight(1.0F))
                                // pluginGroupsDelegate.value is read when the click happens, so
                                // removal works on the groups current at that moment rather than
                                // those seen at composition.
                                IconButton(
                                    onClick = {
                                        removePluginFromGroup(activity, pluginGroupsDelegate.value, item, plugin)
                                    }
                                ) {
                                    // Here the delete icon has no content description, unlike the
                                    // header's delete icon.
                                    Icon(Icons.Default.Delete, contentDescription = null)
                                }
                            }
                        }
                    }
                }
            }
        )
    }
}
