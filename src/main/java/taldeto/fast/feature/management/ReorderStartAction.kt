/*
 * Opens the group reorder dialog with a long-press haptic pulse, seeding the reorder state from
 * the current group list; the Offset is ignored.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import taldeto.fast.kv.LocalPluginGroup

internal class ReorderStartAction(
    private val haptic: HapticFeedback,
    private val pluginGroups: State<List<LocalPluginGroup>>,
    private val groupsToReorder: MutableState<List<LocalPluginGroup>>,
    private val showGroupReorderDialog: MutableState<Boolean>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        // Seeding from pluginGroups makes the dialog start with the groups in their current order.
        groupsToReorder.value = pluginGroups.value
        showGroupReorderDialog.value = true
    }
}
