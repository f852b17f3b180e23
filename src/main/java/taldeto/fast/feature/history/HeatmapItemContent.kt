package taldeto.fast.feature.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import taldeto.fast.kv.RecentExecuteRecord

/**
 * Shows the heatmap as a lazy list item by handing the whole record list to HeatmapCard.
 */
@Composable
private fun LazyItemScope.HeatmapItemContent(items: List<RecentExecuteRecord>) {
    HeatmapCard(items = items)
}
