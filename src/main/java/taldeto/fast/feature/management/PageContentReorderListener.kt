/*
 * Handles one drag step in the management list and keeps plugins inside their own group. The
 * dragged item is read from displayItems by list index, and its group's span (header index, last
 * plugin index) comes from groupBoundaries. The two list indices are then turned into in-group
 * positions for the view model's reorderPluginsInGroup. displayItems, groupBoundaries and
 * pluginGroups must describe the same list layout for those positions to be right.
 */
package taldeto.fast.feature.management

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import taldeto.android.util.logD
import taldeto.android.util.logW
import taldeto.fast.kv.LocalPluginGroup

private const val TAG = "ManageActivity"

class PageContentReorderListener(
    private val activity: ManageActivity,
    private val displayItems: State<List<ManageListItem>>,
    private val groupBoundaries: State<Map<String, Pair<Int, Int>>>,
    private val pluginGroups: State<List<LocalPluginGroup>>
) {
    suspend operator fun invoke(
        scope: CoroutineScope,
        from: LazyListItemInfo,
        to: LazyListItemInfo
    ) {
        // getOrNull yields null when the index lies outside the current list, and the check below
        // then ends the call.
        val draggingItem = displayItems.value.getOrNull(from.index)
        val targetItem = displayItems.value.getOrNull(to.index)

        if (draggingItem == null) {
            logW("Drag source item not found at index ${from.index}", TAG)
            return
        }
        logD("Dragging ${draggingItem::class.simpleName} from ${from.index} to ${to.index}", TAG)
        when (draggingItem) {
            is ManageListItem.GroupHeader -> {
                logW("GroupHeader drag detected in onMove, should not happen. Ignoring.", TAG)
            }

            is ManageListItem.PluginItem -> {
                val groupName = draggingItem.groupName
                // A group with no boundary entry ends the move silently, with nothing logged.
                val boundaries = groupBoundaries.value[groupName] ?: return
                val (startIndex, endIndex) = boundaries
                // Example: boundaries (3, 6) put the header at 3 and the plugins at 4..6, so a
                // target of 2 or 7 falls outside the range and is refused.
                if (to.index !in startIndex..endIndex) {
                    logD("Attempted to move plugin across groups (from $groupName). Move blocked.", TAG)
                    return
                }
                // startIndex is the group header, so plugin positions start right after it.
                val fromPluginIndex = from.index - startIndex - 1
                // With startIndex 3, a move from list index 5 to 4 becomes plugin positions 1 to
                // 0.
                val toPluginIndex = to.index - startIndex - 1
                val sourceGroup = pluginGroups.value.find { it.groupName == groupName}
                if (sourceGroup != null) {
                    activity.vm.reorderPluginsInGroup(
                        groupName = sourceGroup.groupName,
                        fromIndex = fromPluginIndex,
                        toIndex = toPluginIndex
                    )
                } else {
                    logW("Source group $groupName not found for plugin reorder", TAG)
                }
            }
        }
    }
}
