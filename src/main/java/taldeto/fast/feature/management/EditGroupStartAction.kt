/*
 * Gesture handler that takes an Offset but ignores it, marks its group as the one being edited,
 * and opens the edit dialog.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import taldeto.fast.kv.LocalPluginGroup

internal class EditGroupStartAction(
    private val group: LocalPluginGroup,
    private val groupToEdit: MutableState<LocalPluginGroup?>,
    private val showEditGroupDialog: MutableState<Boolean>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        groupToEdit.value = group
        showEditGroupDialog.value = true
    }
}
