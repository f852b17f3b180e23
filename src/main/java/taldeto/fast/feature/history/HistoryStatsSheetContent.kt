/*
 * Wires the filter section of the history stats sheet to the view model. The current plugin and
 * date range come from uiState, and each change goes straight to the matching view model setter.
 * Reset clears the filters, then hides the sheet in a coroutine and calls onDismiss afterwards.
 */
package taldeto.fast.feature.history

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ColumnScope.HistoryStatsSheetContent(
    plugins: List<HistoryPluginFilterItem>,
    viewModel: HistoryStatsViewModel,
    scope: CoroutineScope,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    uiState: State<HistoryStatsUiState>,
) {
    // Reading uiState.value during composition subscribes this content, so a filter change in the
    // view model recomposes FilterSection with the new values.
    val selectedPlugin = uiState.value.selectedPlugin
    val startDate = uiState.value.startDate
    val endDate = uiState.value.endDate

    // invokeOnCompletion fires onDismiss once the hide job ends, whether the animation finishes or
    // is cancelled, so the caller always learns the sheet closed.
    FilterSection(
        plugins = plugins,
        selectedPlugin = selectedPlugin,
        startDate = startDate,
        endDate = endDate,
        onPluginSelected = viewModel::selectPlugin,
        onStartDateChange = viewModel::setStartDate,
        onEndDateChange = viewModel::setEndDate,
        onReset = {
            // Reset: clears every filter, then closes the sheet.
            viewModel.resetFilters()
            scope.launch { hideSheet(sheetState) }.invokeOnCompletion { onDismiss() }
        },
    )
}
