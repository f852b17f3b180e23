/*
 * Draws one history record as a column with two parts. The top row holds a tinted chip showing the
 * record's plugin name, with the given title pushed to the row's far end. Below it is the record's
 * input text. Tapping the chip passes the record itself to onSelect, and the item has no other
 * click target.
 */
package taldeto.fast.feature.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import taldeto.fast.kv.RecentExecuteRecord

@Composable
internal fun RecentExecuteRecord.HistoryRecordItemContent(
    title: String?,
    onSelect: (RecentExecuteRecord) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The click lambda captures the extension receiver, so onSelect gets the very record
            // this item draws.
            Surface(
                onClick = { onSelect(this@HistoryRecordItemContent) },
                shape = RoundedCornerShape(HistoryStatsDesign.cornerRadius),
                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
            ) {
                Text(
                    text = pluginName,
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // A weight of 1f takes up all leftover row width, which right-aligns the title however
            // long the plugin name is.
            Spacer(Modifier.weight(1f))
            // The non-null assertion throws when title is null, so callers must always pass a
            // title even though the parameter type is nullable.
            Text(
                text = title!!,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // The input is capped at three lines with an ellipsis, so long inputs keep list items at a
        // bounded height.
        Text(
            text = input,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
