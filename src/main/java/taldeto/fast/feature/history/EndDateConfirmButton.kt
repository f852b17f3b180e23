package taldeto.fast.feature.history

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * OK button of the end-date dialog, converting the picker's selection to a LocalDate in the given
 * zone.
 */
internal class EndDateConfirmButton(
    private val datePickerState: DatePickerState,
    private val zoneId: ZoneId,
    private val onDateChange: (LocalDate) -> Unit,
    private val showDatePicker: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        androidx.compose.material3.Button(
            onClick = remember(datePickerState, zoneId, onDateChange) {
                // The state holder is not a remember key, so a new one keeps the old action.
                {
                    // The picker gives epoch millis, read as a day in the captured zone; no
                    // selection leaves the date as it was.
                    datePickerState.selectedDateMillis?.let {
                        onDateChange(Instant.ofEpochMilli(it).atZone(zoneId).toLocalDate())
                    }
                    showDatePicker.value = false
                }
            },
            content = { Text(text = stringResource(android.R.string.ok)) },
        )
    }
}
