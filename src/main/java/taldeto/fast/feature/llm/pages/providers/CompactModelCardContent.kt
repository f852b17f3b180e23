/*
 * Draws one compact model row: the name on a single ellipsized line, a second line with the
 * context length and a label shown only when the model supports streaming, and a switch at the
 * right edge. The switch does not change checked itself. It only reports the new value through
 * onCheckedChange, so the caller must pass the updated value back in. Content is a member
 * extension on ColumnScope, so it has to be called on an instance from inside a Column.
 */
package taldeto.fast.feature.llm.pages.providers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import taldeto.fast.R
import taldeto.fast.ai.model.AiModel

data class CompactModelCardContent(
    val checked: Boolean,
    val onCheckedChange: (Boolean) -> Unit,
    val model: AiModel,
) {
    @Composable
    fun ColumnScope.Content() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the text column all the width the spacer and switch leave over. A
            // long name is then cut off with an ellipsis instead of pushing the switch off the
            // row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    model.name,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Nothing is shown when the context length is null, zero or negative.
                    model.maxContextLength?.let { contextLength ->
                        if (contextLength > 0) {
                            // Shorten large context lengths to K/M units
                            val displayLength = when {
                                // Millions are checked before thousands so they never reach the K
                                // branch. For example, 2_000_000 gives "2.0M", 128_000 gives
                                // "128.0K" and 512 stays "512". The decimal separator comes from
                                // the default locale used by String.format.
                                contextLength >= 1_000_000 -> "${"%.1f".format(contextLength / 1_000_000.0)}M"
                                contextLength >= 1_000 -> "${"%.1f".format(contextLength / 1_000.0)}K"
                                else -> contextLength.toString()
                            }
                            Text(
                                displayLength,
                                style = MaterialTheme.typography.labelSmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }
                    if (model.supportsStreaming) {
                        Text(
                            stringResource(R.string.suggestions_lesson_ai_status_supported),
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            Switch(checked = checked, onCheckedChange = onCheckedChange)
        }
    }
}
