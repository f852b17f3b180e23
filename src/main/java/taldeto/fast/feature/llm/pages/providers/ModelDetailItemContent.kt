/*
 * Draws the body of the model detail Card as one full-width row with 16 dp padding on every side
 * and its children aligned to the top. The ColumnScope receiver matches the Card's content lambda,
 * which is where it is called.
 */
package taldeto.fast.feature.llm.pages.providers

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.ModelDetailItemContent() {
    // Card content: a single detail row.

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.Top
    ) {

    }
}
