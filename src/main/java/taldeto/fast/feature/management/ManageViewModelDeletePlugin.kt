/*
 * Removes one plugin from the working group matched by name and then refreshes the dirty flag.
 * When no group matches, it logs a warning and changes nothing.
 */
package taldeto.fast.feature.management

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import taldeto.android.logger.warn
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.plugin.LocalPlugin

fun ManageViewModel.deletePlugin(group: LocalPluginGroup, plugin: LocalPlugin) {
    viewModelScope.launch {
        groups.update { groups ->
            val index = groups.indexOfFirst { it.groupName == group.groupName }
            if (index == -1) {
                warn("Group not found for deleting plugin: ${group.groupName}", "ManageViewModel")
                groups
            } else {
                // The copyWithDelete result replaces the group in a new list, leaving the old list
                // value as it was.
                val newGroup = groups[index].copyWithDelete(plugin)
                val newGroups = groups.toMutableList()
                newGroups[index] = newGroup
                newGroups
            }
        }
        updateDirty()
    }
}
