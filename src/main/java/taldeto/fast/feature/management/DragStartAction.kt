/*
 * Starts a plugin drag by raising the dragging flag and recording a DragSession. The session holds
 * the plugin, its source group, the row key and a copy of the rows, which DropPluginAction later
 * reads to place the row or to restore the list.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset

import taldeto.fast.plugin.LocalPlugin

internal class DragStartAction(
    private val plugin: LocalPlugin,
    private val item: ManageListItem,
    private val items: SnapshotStateList<ManageListItem>,
    private val isDragging: MutableState<Boolean>,
    private val dragSession: MutableState<DragSession?>
): (Offset) -> Unit {
    /**
     * The touch offset is ignored. Only the item captured at construction matters.
     */
    override fun invoke(newPos: Offset) {
        isDragging.value = true
        val currentItem = item as ManageListItem.PluginItem
        // toList makes a copy, so rows moved during the drag don't change snapshotBeforeDrag.
        dragSession.value = DragSession(
            plugin = plugin,
            sourceGroupName = currentItem.groupName,
            snapshotBeforeDrag = items.toList(),
            itemKey = currentItem.key
        )
    }
}
