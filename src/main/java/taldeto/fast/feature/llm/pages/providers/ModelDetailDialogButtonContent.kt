/*
 * Renders a button label as a single line that does not wrap.
 */
package taldeto.fast.feature.llm.pages.providers

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Label of the dialog's dismiss button. */
@Composable
internal fun RowScope.ModelDetailDialogButtonContent(label: String) {
    // With softWrap off and maxLines at 1, a long label is cut off instead of making the button
    // taller.
    Text(
        label,
        maxLines = 1,
        softWrap = false,
    )
}
