/*
 * Draws a flat rounded card with a faint white outline, optionally topped by a small pill-shaped
 * label, with the caller's content stacked beneath it. PureCard passes modifier and containerColor
 * straight to a Material3 Card and calls PureCardLabel only when showLabel is true.
 */
package taldeto.fast.feature.floatbar.components

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
@JvmName("PureCard")
fun PureCard(
    modifier: Modifier = Modifier,
    label: String,
    showLabel: Boolean = false,
    containerColor: Color = Color.Unspecified,
    content: @Composable (() -> Unit)
) {
    // Zero elevation plus a 1dp border at 16% white opacity gives the card an outline rather than
    // a shadow.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(
            containerColor = containerColor
        ),
        elevation = CardDefaults.cardElevation(0.dp),
        border = BorderStroke(1.dp, Color.White.copy(0.16f))
    ) {
        Column {
            // label is required even when hidden, and it is ignored unless showLabel is true.
            if (showLabel) {
                PureCardLabel(
                    Modifier.padding(start = 10.dp, top = 4.dp),
                    label
                )
            }
            content()
        }
    }
}

@Composable
fun PureCardLabel(modifier: Modifier, label: String) {
    // Background is applied before padding, so the pill fill also covers the 8dp by 2dp inner
    // padding around the text.
    Text(
        label,
        modifier
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(18.dp))
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 12.sp
    )
}
