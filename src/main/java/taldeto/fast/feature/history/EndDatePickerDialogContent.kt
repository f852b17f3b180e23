/*
 * Fills a dialog's column-scoped slot with a date picker bound to the passed state, with the mode
 * toggle hidden. Selections land in the caller's state holder.
 */
package taldeto.fast.feature.history

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.Composable

internal class EndDatePickerDialogContent(
    private val datePickerState: DatePickerState,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        DatePicker(state = datePickerState, showModeToggle = false)
    }
}
