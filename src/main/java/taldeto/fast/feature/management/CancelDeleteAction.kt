/*
 * Dismisses a pending group deletion by clearing the chosen group and hiding the confirmation
 * dialog, which undoes what DeleteGroupRequest sets.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState
import taldeto.fast.kv.LocalPluginGroup

internal class CancelDeleteAction(
    private val groupToDelete: MutableState<LocalPluginGroup?>,
    private val showDeleteConfirmDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        groupToDelete.value = null
        showDeleteConfirmDialog.value = false
    }
}
