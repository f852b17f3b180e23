/*
 * Scrolls the heatmap list to its last week item, and does nothing when there are no weeks.
 */
package taldeto.fast.feature.history

import androidx.compose.foundation.lazy.LazyListState

internal class HeatmapScrollEffect(
    private val weeks: Int,
    private val listState: LazyListState
) {
    suspend operator fun invoke() {
        if (weeks > 0) {
            listState.scrollToItem(maxOf(weeks - 1, 0))
        }
    }
}
