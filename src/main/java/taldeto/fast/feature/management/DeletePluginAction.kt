/*
 * Deletes a plugin from one group: it finds, by name, the group that the list item belongs to
 * among the current groups and passes that group to the view model's deletePlugin.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.State

import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.plugin.LocalPlugin

class DeletePluginAction(
    private val groups: State<List<LocalPluginGroup>>,
    private val item: ManageListItem,
    private val activity: PluginManageActivity,
    private val plugin: LocalPlugin
): () -> Unit {
    override fun invoke() {
        // The cast needs item to be a PluginItem. If no group has its name, nothing is deleted.
        val group = groups.value.firstOrNull { it.groupName == (item as ManageListItem.PluginItem).groupName }

        if (group != null) {
            activity.vm.deletePlugin(group, plugin)
        }
    }
}
