package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.plugin.LocalPlugin

// kind 0: add the chosen plugins to the group; otherwise rename the group
class GroupEditCallback(
    val activity: PluginManageActivity,
    val group: LocalPluginGroup,
    val version: MutableState<*>,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val installedPlugins = data as List<LocalPlugin>
                val vm = activity.vm
                vm.addPluginsForGroup(group, installedPlugins)
                // Setting the state to null (the group the store dialog adds to) closes the dialog,
                // which finishes this add round.
                @Suppress("UNCHECKED_CAST")
                (version as MutableState<Any?>).value = null
            }

            else -> {
                val name = data as String
                val vm = activity.vm
                vm.updateGroupName(name, group)
                // Bumps the version so that dependents redraw after the rename.
                @Suppress("UNCHECKED_CAST")
                (version as MutableState<Int>).value = version.value as Int + 1
            }
        }
    }
}
