/*
 * Marks the plugin as both selected and being edited by writing it into the view model's
 * selectedPlugin and editingPlugin.
 */
package taldeto.fast.feature.management

import taldeto.fast.plugin.LocalPlugin

class SelectPluginAction(
    private val activity: PluginManageActivity,
    private val plugin: LocalPlugin
): () -> Unit {
    override fun invoke() {
        val viewModel = activity.vm
        viewModel.selectedPlugin.value = plugin
        viewModel.editingPlugin.value = plugin
    }
}
