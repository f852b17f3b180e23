/*
 * Holds all loaded records, the filtered subset shown, and the plugin and inclusive date filters;
 * null means unfiltered.
 */
package taldeto.fast.feature.history

import java.time.LocalDate
import taldeto.fast.kv.RecentExecuteRecord

data class HistoryStatsUiState(
    val allRecords: List<RecentExecuteRecord>,
    val filteredRecords: List<RecentExecuteRecord>,
    val selectedPlugin: String?,
    val startDate: LocalDate?,
    val endDate: LocalDate?
)
