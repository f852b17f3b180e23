package taldeto.fast.feature.history

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import java.time.LocalDate
import java.time.ZoneId

/**
 * OK button of the end-date dialog, converting the picker's selection to a LocalDate in the given
 * zone.
 */
private class EndDateConfirmButton(
    private val datePickerState: DatePickerState,
    private val zoneId: ZoneId,
    private val onDateChange: (LocalDate) -> Unit,
    private val showDatePicker: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        androidx.compose.material3.Button(
            onClick = remember(datePickerState, zoneId, onDateChange) {
                // Tag 1 marks this as the end-date confirm; the start button passes 0. The state
                // holder is not a remember key, so a new one keeps the old action.
                DatePickerConfirmAction(datePickerState, onDateChange, zoneId, showDatePicker, 1)
            },
            content = { Text(text = stringResource(android.R.string.ok)) },
        )
    }
}
