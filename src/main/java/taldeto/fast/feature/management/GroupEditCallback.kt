package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState
import taldeto.fast.kv.LocalPluginGroup

// kind 0: add the chosen plugins to the group; otherwise rename the group
class GroupEditCallback(
    val activity: PluginManageActivity,
    val group: LocalPluginGroup,
    val version: MutableState<Int?>,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val installedPlugins = data as List<LocalPluginGroup>
                val vm = activity.vm
                vm.addPluginsForGroup(group, installedPlugins)
                // Setting the version to null rather than incrementing it signals that this add
                // round is finished.
                version.value = null
            }

            else -> {
                val name = data as String
                val vm = activity.vm
                vm.updateGroupName(name, group)
                // Bumps the version so that dependents redraw after the rename. It throws if the
                // version is null, which is what the kind 0 branch leaves behind.
                version.value = version.value!! + 1
            }
        }
    }
}
