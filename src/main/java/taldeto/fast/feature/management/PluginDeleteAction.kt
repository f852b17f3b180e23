/*
 * Deletes one plugin by finding its group by name in the current list and passing that group and
 * the plugin to the view model.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.State
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.plugin.LocalPlugin

internal class PluginDeleteAction(
    private val pluginGroups: State<List<LocalPluginGroup>>,
    private val item: ManageListItem,
    private val activity: ManageActivity,
    private val plugin: LocalPlugin
) : () -> Unit {
    override fun invoke() {
        // item must be a PluginItem or the cast throws, and if no group has that name the delete
        // is skipped.
        pluginGroups.value.find { it.groupName == (item as ManageListItem.PluginItem).groupName }
            ?.let {
                activity.vm.deletePlugin(
                    it,
                    plugin
                )
            }
    }
}
