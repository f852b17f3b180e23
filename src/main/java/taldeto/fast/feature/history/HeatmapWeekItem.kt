/*
 * Draws one vertical column of the history heatmap: a small week label on top, then seven day
 * cells for that week. The column's first day is startDate plus seven days per index, so index
 * both picks the label and offsets the dates. Each cell's shade comes from that date's count in
 * countsByDate, scaled against maxCount. Days past endDate become blank spacers. invoke is meant
 * to run once per item of a lazy list, so labels needs an entry for every index the list asks for.
 */
package taldeto.fast.feature.history

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.sp
import java.time.LocalDate

internal class HeatmapWeekItem(
    private val labels: List<String>,
    private val startDate: LocalDate,
    private val endDate: LocalDate,
    private val countsByDate: Map<LocalDate, Int>,
    private val maxCount: Int,
    private val borderColor: Color
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        Column(
            verticalArrangement = Arrangement.spacedBy(HistoryStatsDesign.cellSpacing),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier.size(HistoryStatsDesign.cellSize, HistoryStatsDesign.labelHeight),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = labels[index],
                    style = MaterialTheme.typography.labelSmall,
                    fontSize = 9.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }

            Column(
                verticalArrangement = Arrangement.spacedBy(HistoryStatsDesign.cellSpacing),
                horizontalAlignment = Alignment.Start
            ) {
                for (dayIndex in 0 until 7) {
                    // Example: index 2 and dayIndex 3 give startDate plus 17 days, the fourth day
                    // of the third week column.
                    val date = startDate.plusDays(index * 7L + dayIndex)
                    // A trailing partial week still emits same-size empty boxes, so every column
                    // keeps seven aligned rows.
                    if (date.isAfter(endDate)) {
                        Box(modifier = Modifier.size(HistoryStatsDesign.cellSize))
                    } else {
                        // Dates missing from the map count as zero and get the plain surface
                        // colour.
                        val count = countsByDate[date] ?: 0
                        // Intensity relative to the busiest day
                        val alpha = count.toFloat() / maxCount
                        val fillColor = if (count == 0) {
                            MaterialTheme.colorScheme.surface
                        } else {
                            // Shading starts at 0.15 so even a single occurrence stays visible.
                            // Example: count 3 with maxCount 6 gives alpha 0.5, so 0.15 + 0.3 =
                            // 0.45, and a count equal to maxCount reaches 0.75.
                            MaterialTheme.colorScheme.primary.copy(alpha = 0.15f + alpha * 0.6f)
                        }
                        // Clipping comes before the background, so the rectangular fill is trimmed
                        // to the same rounded corners the border uses.
                        Box(
                            modifier = Modifier
                                .size(HistoryStatsDesign.cellSize)
                                .clip(RoundedCornerShape(HistoryStatsDesign.cellCornerRadius))
                                .border(HistoryStatsDesign.cellBorderWidth, borderColor, RoundedCornerShape(HistoryStatsDesign.cellCornerRadius))
                                .background(fillColor, RectangleShape)
                        )
                    }
                }
            }
        }
    }
}
