package taldeto.fast.feature.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import taldeto.fast.kv.RecentExecutedManagerV3

class HistoryStatsViewModel : ViewModel() {
    private val mutableState = MutableStateFlow(
        HistoryStatsUiState(
            allRecords = emptyList(),
            filteredRecords = emptyList(),
            selectedPlugin = null,
            startDate = null,
            endDate = null
        )
    )
    val state: StateFlow<HistoryStatsUiState> = mutableState
    /**
     * The zone is read once, so day boundaries in filtering stay fixed for this ViewModel's life.
     */
    private val zone = ZoneId.systemDefault()

    init {
        // Loading runs on IO; state starts with empty lists until records arrive.
        viewModelScope.launch(Dispatchers.IO) {
            val records = RecentExecutedManagerV3
                .loadRecentExecuteRecords(RecentExecutedManagerV3.instance)
                .sortedByDescending { it.createdAt }
            // Filtering is reapplied inside update so filteredRecords never lags behind a new
            // allRecords.
            mutableState.update { applyFilters(it.copy(allRecords = records)) }
        }
    }

    private fun applyFilters(state: HistoryStatsUiState): HistoryStatsUiState {
        val filtered = state.allRecords.filter { record ->
            val localDate =
                Instant.ofEpochMilli(record.createdAt).atZone(zone).toLocalDate()
            val matchPlugin =
                state.selectedPlugin?.let { record.pluginName == it } ?: true
            // Start day is inclusive: a record on startDate passes.
            val matchStart = state.startDate?.let { !localDate.isBefore(it) } ?: true
            // End day is inclusive: a record on endDate passes.
            val matchEnd = state.endDate?.let { !localDate.isAfter(it) } ?: true
            matchPlugin && matchStart && matchEnd
        }
        return state.copy(filteredRecords = filtered)
    }
}
