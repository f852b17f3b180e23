/*
 * Sets the plugin view model's showHistory state to false when invoked.
 */
package taldeto.fast.feature.main

internal class HistoryDismiss(
    private val pluginVm: PluginViewModel
) : () -> Unit {
    override fun invoke() {
        pluginVm.showHistory.value = false
    }
}
