/*
 * Finishes a plugin drag in the manage list. It ends the drag state, works out from the row order
 * which group and position the dropped row landed in, and applies that move to the view model's
 * groups flow. A drop inside the source group reorders that group. A drop in another group moves
 * the plugin there unless the target already holds that pluginId. When no target is found or the
 * move doesn't succeed, the visible list goes back to the snapshot taken at drag start.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList

import kotlinx.coroutines.flow.updateAndGet

import taldeto.android.logger.debug
import taldeto.android.logger.error
import taldeto.android.util.getString2
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.kv.LocalPluginGroup

internal class DropPluginAction(
    private val items: SnapshotStateList<ManageListItem>,
    private val activity: PluginManageActivity,
    private val dragSessionState: MutableState<DragSession?>,
    private val isDragging: MutableState<Boolean>,
    private val reorderPending: MutableState<Boolean>,
    private val groups: State<List<LocalPluginGroup>>
): () -> Unit {
    override fun invoke() {
        // The session is read and the drag flags are cleared first, so dragging ends even when no
        // session exists.
        val sessionInfo = dragSessionState.value
        dragSessionState.value = null
        isDragging.value = false

        // When a reorder is pending, the rows are rebuilt from the current groups before the
        // dropped key is looked up.
        if (reorderPending.value) {
            val newStructuredList = buildManageList(groups.value)
            items.clear()
            items.addAll(newStructuredList)
            reorderPending.value = false
        }

        sessionInfo?.let { session ->
            val targetDropIndex = items.indexOfFirst { it.key == session.itemKey }
            // The nearest group header at or above the dropped item decides the target group
            val targetContext: DropContext? = if (targetDropIndex != -1) {
                // Searching only up to the dropped row finds the last header before it. If there
                // is no header above it, there is no target.
                items.subList(0, targetDropIndex + 1)
                    .indexOfLast { it is ManageListItem.GroupHeader }
                    .takeIf { it != -1 }
                    ?.let { headerIndex ->
                        val groupHeader = (items[headerIndex] as ManageListItem.GroupHeader).group
                        // For example, rows [Header A, p1, dragged, p2] give header index 0 and
                        // one plugin row in between, so the plugin goes to index 1 of A. A row
                        // right under a header gets index 0.
                        val insertionIndex = items.subList(headerIndex + 1, targetDropIndex).count { it is ManageListItem.PluginItem }

                        DropContext(groupHeader.groupName, insertionIndex)
                    }
            } else {
                null
            }

            // This copy from drag start is used to undo the visible reorder when the drop fails.
            val listSnapshot = session.snapshotBeforeDrag
            if (targetContext != null) {
                val viewModel = activity.vm
                val draggedPlugin = session.plugin
                val sourceGroupName = session.sourceGroupName
                val targetGroupName = targetContext.groupName
                val finalIndex = targetContext.targetIndex
                var dropResult: PluginDropResult

                // In the same group, the plugin is removed and reinserted within one list.
                // Otherwise it is removed from one group and inserted into the other.
                if (sourceGroupName == targetGroupName) {
                    dropResult = viewModel.groups.run {
                        // result is set from inside the lambda because updateAndGet returns only
                        // the new groups list.
                        var result = PluginDropResult.Invalid

                        updateAndGet { currentGroups ->
                            val groupIndex = currentGroups.indexOfFirst { it.groupName == sourceGroupName }

                            if (groupIndex != -1) {
                                val targetGroup = currentGroups[groupIndex]
                                val pluginIndex = targetGroup.plugins.indexOfFirst {
                                    it.pluginId == draggedPlugin.pluginId
                                }

                                // If the plugin is missing from its source group, this logs and
                                // returns the groups unchanged, so result stays Invalid.
                                if (pluginIndex == -1) {
                                    error("Plugin ${draggedPlugin.pluginId} not found in group $sourceGroupName", "ManageViewModel")
                                    currentGroups
                                } else {
                                    val newPlugins = targetGroup.plugins.toMutableList()
                                    // Removing first shifts later indices down, which matches the
                                    // insertion index counted without the dragged row. For
                                    // example, [a,b,c] with a dropped after b gives index 1 and
                                    // [b,a,c].
                                    val item = newPlugins.removeAt(pluginIndex)
                                    // The index is clamped to 0..size so that an index past the
                                    // end appends: 5 in a two-item list becomes 2.
                                    val adjustedIndex = finalIndex.coerceIn(0, newPlugins.size)
                                    newPlugins.add(adjustedIndex, item)
                                    result = PluginDropResult.Success
                                    // A new list holding a copied group is returned; the existing
                                    // lists are not edited.
                                    currentGroups.toMutableList().apply {
                                        this[groupIndex] = targetGroup.copy(plugins = newPlugins)
                                    }
                                }

                            } else {
                                error("Group not found for plugin reorder: $sourceGroupName", "ManageViewModel")
                                currentGroups
                            }
                        }

                        // updateDirty and the log run only after a change was applied.
                        if (result == PluginDropResult.Success) {
                            viewModel.updateDirty()
                            debug("Reordered plugin ${draggedPlugin.pluginName} inside $sourceGroupName to index $finalIndex", "ManageViewModel")
                        }

                        result
                    }

                } else {
                    dropResult = viewModel.groups.run {
                        var result = PluginDropResult.Invalid

                        updateAndGet { currentGroups ->
                            val fromIndex = currentGroups.indexOfFirst { it.groupName == sourceGroupName }
                            val toIndex = currentGroups.indexOfFirst { it.groupName == targetGroupName }

                            if (fromIndex != -1 && toIndex != -1) {
                                val fromGroup = currentGroups[fromIndex]
                                val toGroup = currentGroups[toIndex]

                                // If the target group already has this pluginId, the move is
                                // rejected with a toast and Duplicate, and the groups stay
                                // unchanged.
                                if (toGroup.plugins.any { it.pluginId == draggedPlugin.pluginId }) {
                                    showToast(getString2(R.string.plugin_already_in_group, targetGroupName))
                                    result = PluginDropResult.Duplicate
                                    currentGroups
                                } else {
                                    val newFromPlugins = fromGroup.plugins.toMutableList()
                                    val pluginIndex = newFromPlugins.indexOfFirst {
                                        it.pluginId == draggedPlugin.pluginId
                                    }

                                    if (pluginIndex == -1) {
                                        error("Plugin ${draggedPlugin.pluginId} not found in source group $sourceGroupName", "ManageViewModel")
                                        currentGroups
                                    } else {
                                        val movedPlugin = newFromPlugins.removeAt(pluginIndex)
                                        val newToPlugins = toGroup.plugins.toMutableList()
                                        // Here the index is clamped to the target group's size,
                                        // since the plugin is not in that list yet.
                                        val adjustedIndex = finalIndex.coerceIn(0, newToPlugins.size)
                                        newToPlugins.add(adjustedIndex, movedPlugin)
                                        result = PluginDropResult.Success
                                        // Both groups are replaced in the same update, so the new
                                        // value never holds the plugin in both groups or in
                                        // neither.
                                        currentGroups.toMutableList().apply {
                                            this[fromIndex] = fromGroup.copy(plugins = newFromPlugins)
                                            this[toIndex] = toGroup.copy(plugins = newToPlugins)
                                        }
                                    }

                                }

                            } else {
                                // If either group name is missing from the current groups,
                                // everything stays unchanged.
                                error("Invalid group index while moving plugin: $sourceGroupName -> $targetGroupName", "ManageViewModel")
                                currentGroups
                            }
                        }

                        if (result == PluginDropResult.Success) {
                            viewModel.updateDirty()
                            debug("Moved plugin ${draggedPlugin.pluginName} from $sourceGroupName to $targetGroupName at index $finalIndex", "ManageViewModel")
                        }

                        result
                    }

                }

                // For Invalid or Duplicate, the rows shown during the drag are put back to the
                // pre-drag snapshot.
                if (dropResult != PluginDropResult.Success) {
                    items.clear()
                    items.addAll(listSnapshot)
                }

            } else {
                // The dropped key wasn't found or had no header above it, so the drag is undone in
                // the list.
                items.clear()
                items.addAll(listSnapshot)
            }
        }
    }
}
