/*
 * Serves as one string callback for two uses, chosen by kind. Kind 0 adds a new plugin group from
 * the store activity and returns whether the save succeeded. Any other kind stores the text as the
 * view model's search query, runs its search and returns Unit. The owner must match the kind, or
 * the cast throws.
 */
package taldeto.fast.feature.store.fullpage

import kotlinx.coroutines.flow.update
import taldeto.android.util.getString
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.saveSelectedPlugins

class GroupNameSubmitHandler(
    private val owner: Any,
    private val kind: Int,
) : (String) -> Any? {
    override fun invoke(input: String): Any? {
        when (kind) {
            0 -> {
                val vm = (owner as PluginStoreActivity).storeVm
                // Trimming makes " a " and "a" the same name, and input made only of spaces is
                // rejected as empty.
                val trimmed = input.trim()
                if (trimmed.isEmpty()) {
                    showToast(getString(R.string.group_name_empty))
                    return false
                }
                val groups = PluginsManagerV2.loadGroups().toMutableList()
                if (groups.any { it.groupName == trimmed }) {
                    showToast(getString(R.string.group_exist))
                    return false
                }
                groups.add(LocalPluginGroup(groupName = trimmed, plugins = mutableListOf()))
                val currentPlugin = vm.editingPlugin.value.editingPlugin
                val result = PluginsManagerV2.saveSelectedPlugins(groups)
                val success = result.isSuccess
                if (success) {
                    val currentAllGroups = vm.editingPlugin.value.allGroups.toMap()
                    val allGroups = groups.map { g ->
                        val checked = when {
                            currentPlugin == null -> currentAllGroups[g.groupName] ?: false
                            g.groupName == trimmed -> true
                            else -> currentAllGroups[g.groupName] ?: false
                        }
                        g.groupName to checked
                    }
                    vm.editingPlugin.update {
                        EditingPluginData(currentPlugin, allGroups)
                    }
                }
                result.exceptionOrNull()?.let {
                    showToast(getString(R.string.group_add_fail, it.message ?: ""))
                }
                return success
            }

            else -> {
                val vm = owner as PluginStoreViewModel
                vm.searchQuery.value = input
                vm.search()
                // This branch returns Unit rather than a Boolean.
                return Unit
            }
        }
    }
}
