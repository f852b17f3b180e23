/*
 * Lays out the bottom sheet's body as a scrollable, padded column. It holds a header row, with an
 * icon beside an empty weighted column, followed by a text button that calls onDismiss. The
 * ColumnScope receiver means it can only be called inside a column scope such as the sheet's
 * content lambda, which is where ModelDetailDialog calls it.
 */
package taldeto.fast.feature.llm.pages.providers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import compose.icons.FeatherIcons
import compose.icons.feathericons.MessageCircle

@Composable
internal fun ColumnScope.ModelDetailDialogSheetContent(onDismiss: () -> Unit, dismissLabel: String) {

    // verticalScroll comes after both padding calls, so the 24 dp sides and 32 dp bottom stay
    // outside the scrolled area and do not move with the content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .padding(bottom = 32.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = FeatherIcons.MessageCircle,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Spacer(modifier = Modifier.width(12.dp))
            // weight(1f) gives this column all the row width left after the 24 dp icon and the 12
            // dp spacer.
            Column(modifier = Modifier.weight(1f)) {

            }
        }
        // The button follows the header and sits at the start edge because the column uses
        // Alignment.Start.
        TextButton(onClick = onDismiss) {
            ModelDetailDialogButtonContent(dismissLabel)
        }
    }
}
