/*
 * Builds the search heatmap card as a column with the shared card spacing. A header row holds the
 * bold title and the legend, and the heatmap drawn from the given entries sits below it.
 */
package taldeto.fast.feature.history

import taldeto.fast.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

internal class HeatmapCardContent(
    private val entries: List<HistoryHeatmapEntry>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(HistoryStatsDesign.cardSpacing)) {
            // SpaceBetween across the full width pins the title to the left and the legend to the
            // right, both centred on the same vertical line.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.history_stats_heatmap_title),
                    style = MaterialTheme.typography.titleSmall,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold,
                )
                HeatmapLegend()
            }
            // The entries list is handed on as it is, with no filtering or sorting done in this
            // card.
            SearchHeatmap(entries = entries)
        }
    }
}
