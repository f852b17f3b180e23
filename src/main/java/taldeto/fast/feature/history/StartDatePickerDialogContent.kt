/*
 * Puts a date picker bound to the given state into a dialog's column-scoped slot, with the mode
 * toggle hidden. The chosen date is read from that same state holder.
 */
package taldeto.fast.feature.history

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.Composable

internal class StartDatePickerDialogContent(
    private val datePickerState: DatePickerState,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        DatePicker(state = datePickerState, showModeToggle = false)
    }
}
