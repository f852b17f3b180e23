/*
 * Moves the dragged entry within displayItems as the reorderable list reports the dragged row
 * passing over a target row. Because displayItems is a snapshot list, each move recomposes the
 * list immediately. Each call also writes the positions and key to the debug log.
 */
package taldeto.fast.feature.management

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import taldeto.android.logger.debug

/**
 * Used in [PluginManageActivity]
 * */
internal class ReorderableMoveHandler(private val displayItems: SnapshotStateList<ManageListItem>) :
    suspend (CoroutineScope, LazyListItemInfo, LazyListItemInfo) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope,
        visuallyDraggingItem: LazyListItemInfo,
        target: LazyListItemInfo
    ) {
        val from = visuallyDraggingItem.index
        val to = target.index
        val draggingKey = visuallyDraggingItem.key

        debug("onMove: from=$from to=$to draggingKey=$draggingKey", "PluginManageActivity")
        // Move the dragged item to the target position
        displayItems.apply {
            // A move onto the same index, or from an index outside the list, does nothing.
            from.takeIf {
                it != to && it in indices
            }?.let { index ->
                removeAt(index).also {
                    // Removing the item shrinks the list by one, and coerceIn keeps the insert
                    // index valid. For example, moving from 2 to 5 in a five-item list leaves size
                    // 4, so the item is inserted at index 4, the end of the list.
                    add(to.coerceIn(0, size), it)
                }
            }
        }
    }
}
