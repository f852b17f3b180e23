package taldeto.fast.feature.history

import androidx.compose.runtime.Composable

/**
 * Renders HeatmapCard with null in place of a record list.
 */
@Composable
private fun HistoryHeatmapPreviewContent() {
    HeatmapCard(null)
}
