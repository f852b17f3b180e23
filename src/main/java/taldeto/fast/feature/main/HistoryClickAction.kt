/*
 * Forwards the bound recent execute entry to the view model's history-click handler.
 */
package taldeto.fast.feature.main

internal class HistoryClickAction(
    private val pluginVm: PluginViewModel,
    private val execute: WrappedRecentExecute
) : () -> Unit {
    override fun invoke() {
        pluginVm.onHistoryClicked(execute)
    }
}
