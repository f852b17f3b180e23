/*
 * Selects a plugin by writing it to both the selected and pending plugin states of the activity's
 * view model.
 */
package taldeto.fast.feature.management

import taldeto.fast.plugin.LocalPlugin

internal class PluginSelectAction(
    private val activity: ManageActivity,
    private val plugin: LocalPlugin
) : () -> Unit {
    override fun invoke() {
        activity.vm.apply {
            selectedPlugin.value = plugin
            pendingPlugin.value = plugin
        }
    }
}
