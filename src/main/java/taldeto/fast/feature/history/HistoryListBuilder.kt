/*
 * Fills a lazy list with the history page: a page header and a count header whose action is the
 * view model's clear, then either one placeholder item or one row per record.
 */
package taldeto.fast.feature.history

import androidx.compose.foundation.lazy.LazyListScope
import taldeto.fast.kv.RecentExecuteRecord

class HistoryListBuilder(
    private val records: List<RecentExecuteRecord>,
    private val count: Int,
    private val viewModel: HistoryStatsViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item { HistoryPageHeader(records) }
        scope.item { HistoryCountHeader(count, records, viewModel::clear) }
        if (records.isEmpty()) scope.item { statsItemContent() }
        else scope.items(records.size) { index -> HistoryRecordRow(records, index, viewModel) }
    }
}
