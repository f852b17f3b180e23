/*
 * Starts a reorder on long press. It plays a haptic pulse, stores the list currently in
 * groupsState into pendingGroups, and then sets the flag to true. A newer list in groupsState does
 * not replace the stored one until the next press.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import taldeto.fast.kv.LocalPluginGroup

internal class ReorderStartCallback(private val haptic: HapticFeedback, private val groupsState: State<List<LocalPluginGroup>>, private val pendingGroups: MutableState<List<LocalPluginGroup>>, private val dragging: MutableState<Boolean>) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        pendingGroups.value = groupsState.value
        dragging.value = true
    }

}
