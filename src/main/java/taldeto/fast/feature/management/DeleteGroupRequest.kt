/*
 * Starts a group deletion by storing the group as the deletion target and opening the confirmation
 * dialog, so the dialog knows which group to remove.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState
import taldeto.fast.kv.LocalPluginGroup

internal class DeleteGroupRequest(
    private val group: LocalPluginGroup,
    private val groupToDelete: MutableState<LocalPluginGroup?>,
    private val showDeleteConfirmDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        groupToDelete.value = group
        showDeleteConfirmDialog.value = true
    }
}
