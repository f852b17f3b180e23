/*
 * Renders one history record from items at the lazy-list index, forwarding the id the row reports
 * on delete to viewModel.deleteRecord.
 */
package taldeto.fast.feature.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import taldeto.fast.kv.RecentExecuteRecord

internal class HistoryStatsItemContent(
    private val items: List<RecentExecuteRecord>,
    private val viewModel: HistoryStatsViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        HistoryRecordItem(
            record = items[index],
            onDelete = { id -> viewModel.deleteRecord(id) }
        )
    }
}
