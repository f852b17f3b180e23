/*
 * Lays out the history filter panel as a column of three blocks: a captioned plugin selector, a
 * captioned date-range selector and a right-aligned reset button. It holds no state of its own.
 * The current selection and dates come in through the constructor, and every change goes back out
 * through the callbacks, so the caller must supply new values for them to show.
 */
package taldeto.fast.feature.history

import taldeto.fast.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.time.LocalDate

/**
 * selectedKey and the onSelect argument are nullable and are passed to PluginSelector unchanged.
 */
internal class FilterSectionContent(
    private val items: List<HistoryPluginFilterItem>,
    private val selectedKey: String?,
    private val onSelect: (String?) -> Unit,
    private val startDate: LocalDate,
    private val endDate: LocalDate,
    private val onStartDateChange: (LocalDate) -> Unit,
    private val onEndDateChange: (LocalDate) -> Unit,
    private val onReset: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The outer spacing separates the three blocks, while each captioned block uses a tighter
        // 8 dp gap between its caption and its control.
        Column(
            verticalArrangement = Arrangement.spacedBy(HistoryStatsDesign.sectionSpacing),
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    text = stringResource(R.string.history_stats_plugin_filter),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                PluginSelector(
                    selectedKey = selectedKey,
                    items = items,
                    onSelect = onSelect,
                )
            }
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    text = stringResource(R.string.history_stats_date_range),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                DateRangeSelector(
                    startDate = startDate,
                    endDate = endDate,
                    onStartDateChange = onStartDateChange,
                    onEndDateChange = onEndDateChange,
                )
            }
            // The row fills the width so that Arrangement.End can push the reset button to the
            // right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
            ) {
                // The button only forwards the click, and restoring any defaults is left to the
                // caller's onReset.
                Button(
                    onClick = onReset,
                    content = { Text(text = stringResource(R.string.history_stats_reset)) },
                )
            }
        }
    }
}
