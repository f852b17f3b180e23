/*
 * Removes groups from the working list by name, refreshes the dirty flag and confirms with a
 * toast.
 */
package taldeto.fast.feature.management

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import taldeto.android.util.getString2
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.kv.LocalPluginGroup

fun ManageViewModel.deleteGroup(group: LocalPluginGroup) {
    viewModelScope.launch {
        loading.value = true
        groups.update {
            val newGroups = it.toMutableList()
            // Every group with that name is removed. The toast still shows when none matched.
            newGroups.removeAll { item -> item.groupName == group.groupName }
            newGroups
        }
        updateDirty()
        showToast(getString2(R.string.message_group_already_deleted, group.groupName))
        loading.value = false
    }
}
