/*
 * Routes gestures on a group header to two callbacks. A long press stores the current group list
 * into a pending holder and raises a flag. A plain tap selects the group and raises a second flag.
 * All state belongs to the caller, and this class only writes to it.
 */
package taldeto.fast.feature.management

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import taldeto.fast.kv.LocalPluginGroup

internal class GroupTapHandler(private val haptic: HapticFeedback, private val groupsState: State<List<LocalPluginGroup>>, private val pendingGroups: MutableState<List<LocalPluginGroup>>, private val dragging: MutableState<Boolean>, private val group: LocalPluginGroup, private val selectedGroup: MutableState<LocalPluginGroup?>, private val showEditSheet: MutableState<Boolean>) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // detectTapGestures tells the two gestures apart, so a long press does not also fire
        // onTap. The loop runs until the pointerInput key changes.
        detectTapGestures(
            onLongPress = ReorderStartCallback(haptic, groupsState, pendingGroups, dragging),
            onTap = SelectGroupCallback(group, selectedGroup, showEditSheet))
    }
}
