/*
 * Shows a count summary as a lazy list item by passing CountSummary the number of records and this
 * item's index.
 */
package taldeto.fast.feature.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import taldeto.fast.kv.RecentExecuteRecord

@Composable
private fun LazyItemScope.CountSummaryItemContent(
    index: Int,
    items: List<RecentExecuteRecord>,
) {
    CountSummary(items.size, index)
}
