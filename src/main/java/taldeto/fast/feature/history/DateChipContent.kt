/*
 * Renders a two-line chip body, a small muted label above the date string in bold, inside one
 * padded column. It is a composable function object, so an instance can be passed wherever a
 * @Composable () -> Unit slot is expected.
 */
package taldeto.fast.feature.history

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class DateChipContent(
    private val label: String,
    private val date: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The padding sits on the column, so both lines share the same inset.
        Column(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
        ) {
            Text(
                text = label,
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text(
                text = date,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
