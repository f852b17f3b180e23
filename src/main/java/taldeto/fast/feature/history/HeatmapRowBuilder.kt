/*
 * Adds count heatmap cells to a lazy list, each built from the same records, date bounds, per-date
 * counts, maximum count and millis value.
 */
package taldeto.fast.feature.history

import androidx.compose.foundation.lazy.LazyListScope
import java.time.LocalDate
import taldeto.fast.kv.RecentExecuteRecord

class HeatmapRowBuilder(
    private val count: Int,
    private val records: List<RecentExecuteRecord>,
    private val startDate: LocalDate?,
    private val endDate: LocalDate?,
    private val countsByDate: Map<LocalDate, Int>,
    private val maxCount: Int,
    private val millis: Long
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) = scope.items(count) { index ->
        HistoryStatsActivityKtSearchHeatmapCell(
            records, startDate, endDate, countsByDate, maxCount,
            millis
        )
    }
}
