/*
 * Selecting a plugin replaces the view model's state with the result of applyFilters on a copy
 * that holds the new plugin name. MutableStateFlow.update may rerun this lambda if another update
 * races it.
 */
package taldeto.fast.feature.history

import kotlinx.coroutines.flow.update

private class PluginSelectHandler(
    private val viewModel: HistoryStatsViewModel,
) : ((String) -> Unit) {
    override fun invoke(pluginName: String) {
        viewModel.mutableState.update { historyState ->
            viewModel.applyFilters(historyState.copy(selectedPlugin = pluginName))
        }
    }
}
