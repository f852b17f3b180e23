/*
 * Suspending check that ends an edit session by hiding the dialog and clearing the edited group;
 * the scope argument is unused.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import taldeto.fast.kv.LocalPluginGroup

// Closes the edit dialog once the group name has no error left.
internal class EditGroupStateReset(
    private val editGroupNameError: State<String?>,
    private val showEditGroupDialog: MutableState<Boolean>,
    private val groupToEdit: MutableState<LocalPluginGroup?>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (editGroupNameError.value == null) {
            // The dialog must be open and a group chosen, so a call while nothing is being edited,
            // or while a name error remains, changes nothing.
            if (showEditGroupDialog.value && groupToEdit.value != null) {
                showEditGroupDialog.value = false
                groupToEdit.value = null
            }
        }
    }
}
