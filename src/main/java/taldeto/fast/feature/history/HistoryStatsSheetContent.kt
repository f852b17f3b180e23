package taldeto.fast.feature.history

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun ColumnScope.HistoryStatsSheetContent(
    plugins: List<PluginsPO>,
    viewModel: HistoryStatsViewModel,
    scope: CoroutineScope,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    uiState: MutableState<HistoryStatsUiState>,
) {
    // Read fresh on each recomposition, so the filter section reflects the latest view model
    // state.
    val selectedPlugin = uiState.value.selectedPlugin
    val startDate = uiState.value.startDate
    val endDate = uiState.value.endDate

    FilterSection(
        plugins = plugins,
        selectedPlugin = selectedPlugin,
        startDate = startDate,
        endDate = endDate,
        onPluginSelected = viewModel::selectPlugin,
        onStartDateChange = viewModel::setStartDate,
        onEndDateChange = viewModel::setEndDate,
        onConfirmDate = {
            scope.launch { hideSheet(sheetState) }.invokeOnCompletion { onDismiss() }
        },
    )
}
