/*
 * Lays out the text block of a card: a centered bold title over a centered muted body line.
 * Colours and the body style are taken from the current Material theme, and only the title size is
 * set by the caller.
 */
package taldeto.fast.feature.floatbar.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * The text part of a card: a bold [title] at [fontSize] over a muted line of [content], both
 * centered.
 */
@Composable
fun PureCardTextContent(
    fontSize: TextUnit,
    modifier: Modifier,
    title: String,
    content: String,
) {
    // fillMaxWidth is chained after the caller's modifier, so centering spans the full width left
    // by that modifier. spacedBy puts 6.dp between title and body.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.onSurface
        )
        Text(
            text = content,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
