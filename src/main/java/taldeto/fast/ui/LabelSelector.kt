/*
 * A stateless chip row: the caller owns the selected label and must pass the new one back after
 * onSelect, since a tap changes nothing here. Matching uses string equality, so duplicate labels
 * are both marked, and a selected value missing from labels marks none.
 */
package taldeto.fast.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * A row of chips, one per label; the chip equal to [selected] is marked and a tap reports its
 * label.
 */
@Composable
fun LabelSelector(selected: String, labels: List<String>, onSelect: (String) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        labels.forEach { label ->
            FilterChip(
                selected = label == selected,
                onClick = { onSelect(label) },
                label = { Text(label) },
                shape = CircleShape,
            )
        }
    }
}
