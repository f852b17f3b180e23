/*
 * Confirm button of the schedule dialog. On click it combines the date picker's selected day with
 * the time picker's hour and minute into one epoch-millisecond start time in the device's time
 * zone, passes it to onConfirm and closes the dialog. ScheduleSection passes in the same states it
 * shows in the dialog, so the button reads whatever the user last picked.
 */
package taldeto.fast.feature.task.component

import androidx.compose.material3.Button
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import java.util.Calendar
import java.util.TimeZone

@OptIn(ExperimentalMaterial3Api::class)
internal class ScheduleConfirmButton(
    private val datePickerState: DatePickerState,
    private val timePickerState: TimePickerState,
    private val onConfirm: (Long) -> Unit,
    private val showDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Keyed on the states and callback so a new instance of any of them rebuilds the click
        // handler.
        val onClick = remember(datePickerState, timePickerState, onConfirm) {
            {
                // With no date selected, onConfirm is skipped but the dialog still closes.
                datePickerState.selectedDateMillis?.let { dateMillis ->
                    // The picked date is UTC midnight; combine its day with the picked local time.
                    val utcDate = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                        // Reading the day back in UTC keeps the picked date. In a zone west of
                        // UTC, UTC midnight of day D is still day D-1 locally, so a local calendar
                        // would lose a day.
                        timeInMillis = dateMillis
                    }
                    // This calendar uses the device's default zone, so the same day, hour and
                    // minute give a different instant on a device in another zone.
                    val startTime = Calendar.getInstance().apply {
                        // clear() drops the current seconds and milliseconds, so the result lands
                        // exactly on the picked minute.
                        clear()
                        set(
                            utcDate.get(Calendar.YEAR),
                            utcDate.get(Calendar.MONTH),
                            utcDate.get(Calendar.DAY_OF_MONTH),
                            timePickerState.hour,
                            timePickerState.minute,
                        )
                    }.timeInMillis
                    onConfirm(startTime)
                }
                // Runs after onConfirm, so the callback sees the dialog still open.
                showDialog.value = false
            }
        }
        Button(onClick = onClick) {
            Text(stringResource(android.R.string.ok))
        }
    }
}
