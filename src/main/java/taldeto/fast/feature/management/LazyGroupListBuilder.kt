/*
 * Fills a lazy list with a draggable card for each group and connects every card event to shared
 * state holders. Most callbacks only write the chosen group or plugin into a MutableState, and the
 * surrounding screen reacts to that change, for example by showing a dialog. Changes to a group's
 * plugins go through the activity's view model and then increment refreshState. That value is
 * passed back into each card as refreshKey, so the cards redraw. A long press starts a drag, with
 * haptic feedback when the drag starts and when it stops.
 */
package taldeto.fast.feature.management

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyListState
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.plugin.LocalPlugin

// Emits one reorderable card per group
class LazyGroupListBuilder(
    val groups: SnapshotStateList<LocalPluginGroup>,
    val reorderState: ReorderableLazyListState,
    val haptic: HapticFeedback,
    val dialogState: MutableState<Int>,
    val activity: PluginManageActivity,
    val editState: MutableState<LocalPluginGroup?>,
    val renameCounter: MutableState<Int>,
    val deleteState: MutableState<LocalPluginGroup?>,
    val addState: MutableState<LocalPluginGroup?>,
    val selectedState: MutableState<LocalPlugin?>,
    val orderState: MutableState<List<LocalPlugin>>,
    val refreshState: MutableState<Int>,
    val confirmState : MutableState<LocalPlugin?>,
    val menuState : MutableState<LocalPlugin?>,
    val errorState : MutableState<String?>
) : LazyListScope.() -> Unit {
    /**
     * Takes the LazyListScope as its argument, so it can be passed wherever a LazyListScope.() ->
     * Unit content lambda is expected.
     */
    override fun invoke(scope: LazyListScope) {
        // Both the list items and ReorderableItem use groupName as their key, so group names must
        // be unique, and GroupDialogCallback's duplicate check keeps new groups that way.
        // Reordering plugins stores the new order, calls updateDirty, increments refreshState and
        // gives haptic feedback. Removing plugins passes the whole groups list to the view model
        // together with this card's group.
        scope.items(
            items = groups,
            key = { it.groupName }
        ) { group ->
            ReorderableItem(reorderState, key = group.groupName) { isDragging ->
                GroupCard(
                    group = group,
                    modifier = Modifier.longPressDraggableHandle(
                        onDragStarted = { haptic.performHapticFeedback(HapticFeedbackType.GestureThresholdActivate) },
                        onDragStopped = {
                            haptic.performHapticFeedback(HapticFeedbackType.GestureEnd)
                        }
                    ),
                    isDragging = isDragging,
                    onEditGroup = { g ->
                        editState.value = g
                        renameCounter.value += 1
                    },
                    onDeleteGroup = { g ->
                        deleteState.value = g
                    },
                    onAddPlugin = { g ->
                        addState.value = g
                    },
                    onSelectPlugin = { item ->
                        selectedState.value = item
                    },
                    onChangePluginOrder = { newOrder ->
                        orderState.value = newOrder
                        activity.vm.updateDirty()
                        refreshState.value += 1
                        haptic.performHapticFeedback(HapticFeedbackType.GestureEnd)
                    },
                    onRemovePlugins = { toRemove ->
                        activity.vm.removePluginInGroup(groups, group, toRemove)
                        refreshState.value += 1
                    },
                    onConfirmPlugin = { item ->
                        confirmState.value = item
                    },
                    onRemovePlugin = { item ->
                        menuState.value = item
                    },
                    refreshKey = refreshState.value,
                    onError = { msg -> errorState.value = msg }
                )
            }
        }
    }
}
