/*
 * Appends a new group with the given name and no plugins to the working list, refreshes the dirty
 * flag, and sets loading around the change.
 */
package taldeto.fast.feature.management

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import taldeto.fast.kv.LocalPluginGroup

fun ManageViewModel.addGroup(name: String) {
    viewModelScope.launch {
        loading.value = true
        groups.update {
            val newGroups = it.toMutableList()
            newGroups.add(LocalPluginGroup(name, mutableListOf()))
            newGroups
        }
        updateDirty()
        loading.value = false
    }
}
