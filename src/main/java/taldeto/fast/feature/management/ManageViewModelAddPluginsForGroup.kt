/*
 * Adds plugins to the working group whose name matches the given group. If no name matches, it
 * logs a warning and leaves the list unchanged.
 */
package taldeto.fast.feature.management

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import taldeto.android.logger.warn
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.plugin.LocalPlugin

fun ManageViewModel.addPluginsForGroup(group: LocalPluginGroup, addedPlugins: List<LocalPlugin>) {
    viewModelScope.launch {
        groups.update { groups ->
            val index = groups.indexOfFirst { it.groupName == group.groupName }
            if (index == -1) {
                warn("Group not found for adding plugins: ${group.groupName}", "ManageViewModel")
                groups
            } else {
                // The matched group is replaced in a fresh list, so the previous list value is
                // left as it was and updateDirty compares the new list.
                val newGroup = groups[index].copyWithAdd(addedPlugins)
                val newGroups = groups.toMutableList()
                newGroups[index] = newGroup
                newGroups
            }
        }
        updateDirty()
    }
}
