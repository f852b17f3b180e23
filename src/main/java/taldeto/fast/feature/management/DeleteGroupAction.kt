/*
 * Deletes the given group through the activity's view model, then clears the pending group and
 * closes the dialog.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState
import taldeto.fast.kv.LocalPluginGroup

class DeleteGroupAction(
    val activity: PluginManageActivity,
    val group: LocalPluginGroup,
    val pendingGroup: MutableState<LocalPluginGroup?>,
    val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val vm = activity.vm
        vm.deleteGroup(group)
        pendingGroup.value = null
        showDialog.value = false
    }
}
