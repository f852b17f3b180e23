/*
 * Holds the history page's state: it loads all run records once on an IO thread, keeps them newest
 * first, and derives the visible list by plugin name and an inclusive local-date range. Every
 * setter copies the current state with one field changed and recomputes filteredRecords inside
 * update, so the visible list never lags the filters. Deletions remove records from the store
 * first, then from the in-memory list.
 */
package taldeto.fast.feature.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import taldeto.fast.kv.RecentExecuteInfoV3
import taldeto.fast.kv.RecentExecuteRecord
import taldeto.fast.kv.RecentExecutedManagerV3

class HistoryStatsViewModel : ViewModel() {
    /**
     * Starts empty with no filters, so the page shows nothing until the load in init finishes.
     */
    internal val mutableState = MutableStateFlow(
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
     * Read once at construction; records are bucketed into days in this zone.
     */
    private val zone = ZoneId.systemDefault()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            val records = RecentExecutedManagerV3
                .loadRecentExecuteRecords
                .sortedByDescending { it.createdAt }
            // Filters chosen before the load finished still apply, because applyFilters reads them
            // from the current state.
            mutableState.update { applyFilters(it.copy(allRecords = records)) }
        }
    }

    /** Null shows every plugin's runs. */
    fun selectPlugin(pluginName: String?) {
        mutableState.update { buildUiState(it.copy(selectedPlugin = pluginName)) }
    }

    fun setStartDate(date: LocalDate?) {
        mutableState.update { buildUiState(it.copy(startDate = date)) }
    }

    fun setEndDate(date: LocalDate?) {
        mutableState.update { buildUiState(it.copy(endDate = date)) }
    }

    /** Clears the plugin and both dates. */
    fun resetFilters() {
        mutableState.update { buildUiState(it.copy(selectedPlugin = null, startDate = null, endDate = null)) }
    }

    /**
     * Deletes the record from the history store (the store removes every run of the same plugin
     * with the same input) and from the page.
     */
    fun deleteRecord(record: RecentExecuteRecord) {
        viewModelScope.launch(Dispatchers.IO) {
            RecentExecutedManagerV3.removeRecentExecute(
                RecentExecuteInfoV3(record.input, record.pluginId, record.pluginName)
            )
            mutableState.update { state ->
                buildUiState(state.copy(allRecords = state.allRecords.filterNot {
                    // Matches on pluginId and input, not pluginName, so every other run with that
                    // plugin and input leaves the list too.
                    it.pluginId == record.pluginId && it.input == record.input
                }))
            }
        }
    }

    /** Deletes the whole history. */
    fun clear() {
        viewModelScope.launch(Dispatchers.IO) {
            RecentExecutedManagerV3.clearRecentExecutes()
            mutableState.update { buildUiState(it.copy(allRecords = emptyList())) }
        }
    }

    internal fun buildUiState(state: HistoryStatsUiState): HistoryStatsUiState = applyFilters(state)

    /**
     * A null filter matches everything and both date bounds are inclusive: with start and end on
     * the same day, records from any time of that local day pass, and the order of allRecords is
     * kept.
     */
    internal fun applyFilters(state: HistoryStatsUiState): HistoryStatsUiState {
        val filtered = state.allRecords.filter { record ->
            val localDate =
                Instant.ofEpochMilli(record.createdAt).atZone(zone).toLocalDate()
            val matchPlugin =
                state.selectedPlugin?.let { record.pluginName == it } ?: true
            val matchStart = state.startDate?.let { !localDate.isBefore(it) } ?: true
            val matchEnd = state.endDate?.let { !localDate.isAfter(it) } ?: true
            matchPlugin && matchStart && matchEnd
        }
        return state.copy(filteredRecords = filtered)
    }
}
