/*
 * Renders one row of the management list for a given index, wrapping the item in a ReorderableItem
 * and handing its drawing to PageItemContent along with every piece of shared screen state. The
 * state holders arrive through the constructor so an instance can be passed directly as a lazy
 * list item lambda. Dragging is enabled only for plugin items, so every other kind of row stays in
 * place.
 */
package taldeto.fast.feature.management

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.hapticfeedback.HapticFeedback
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyListState

/**
 * A composable to render the list items for [PluginManageActivity]
 * */
private class PageItemsContent(
    private val items: List<ManageListItem>,
    private val reorderableState: ReorderableLazyListState,
    private val haptic: HapticFeedback,
    private val pluginGroups: State<List<PluginGroup>>,
    private val activity: PluginManageActivity,
    private val groupsToReorder: MutableState<List<PluginGroup>>,
    private val showGroupReorderDialog: MutableState<Boolean>,
    private val groupToEdit: MutableState<PluginGroup?>,
    private val showEditGroupDialog: MutableState<Boolean>,
    private val addPluginForGroup: MutableState<PluginGroup?>,
    private val groupToDelete: MutableState<PluginGroup?>,
    private val showDeleteConfirmDialog: MutableState<Boolean>,
    private val displayItems: SnapshotStateList<ManageListItem>,
    private val isDragging: MutableState<Boolean>,
    private val dragSession: MutableState<GroupDragSession?>,
    private val pendingSyncAfterDrag: MutableState<Boolean>
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun LazyItemScope.invoke(index: Int) {
        // Indexing throws if the index falls outside items, so the lazy list's item count must
        // match items.size.
        val item = items[index]
        // The reorderable state follows a dragged row by item.key rather than by its position, so
        // keys must stay stable while the list reorders.
        ReorderableItem(
            state = reorderableState,
            key = item.key,
            enabled = item is ManageListItem.PluginItem,
            content = PageItemContent(
                item,
                haptic,
                pluginGroups,
                activity,
                groupsToReorder,
                showGroupReorderDialog,
                groupToEdit,
                showEditGroupDialog,
                addPluginForGroup,
                groupToDelete,
                showDeleteConfirmDialog,
                displayItems,
                isDragging,
                dragSession,
                pendingSyncAfterDrag
            )
        )
    }
}
