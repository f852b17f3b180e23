/*
 * Checks a rename of a working group and applies it. Problems are reported through errorMessage,
 * and in that case the list is not changed.
 */
package taldeto.fast.feature.management

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import taldeto.android.logger.warn
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.kv.LocalPluginGroup

fun ManageViewModel.updateGroupName(newName: String, group: LocalPluginGroup) {
    viewModelScope.launch {
        // Cleared first so that a valid name removes any error shown earlier.
        errorMessage.value = null
        val trimmed = newName.trim()
        if (trimmed.isEmpty()) {
            errorMessage.value = getString2(R.string.error_group_name_is_blank)
            return@launch
        }
        // Names are compared after trimming. With groups A and B, renaming A to " B " is rejected
        // as taken, while "A " matches A itself and is allowed.
        groups.value.forEach {
            if (it.groupName == trimmed) {
                // if the dialog is not for creating group, allow user to enter the current group name
                if (it != group) {
                    errorMessage.value = getString2(R.string.error_group_name_already_taken)
                    return@launch
                }
            }
        }
        // An unchanged name skips the update, so dirty is not touched.
        if (group.groupName != trimmed) {
            groups.update { groups ->
                val index = groups.indexOfFirst { it.groupName == group.groupName }
                if (index != -1) {
                    val newGroups = groups.toMutableList()
                    newGroups[index] = newGroups[index].copy(groupName = trimmed)
                    newGroups
                } else {
                    warn("Group not found for name update: ${group.groupName}", "ManageViewModel")
                    groups
                }
            }
            updateDirty()
        }
    }
}
