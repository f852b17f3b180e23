/*
 * Body of the schedule dialog below the tabs. It draws the date picker or the time picker
 * depending on which tab label selectedTab holds, shrinking the date picker to the width that
 * BoxWithConstraints measured. Both pickers edit states owned by ScheduleSection, so switching
 * tabs keeps what was already picked.
 */
package taldeto.fast.feature.task.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
internal class SchedulePickerContent(
    private val dateTab: String,
    private val datePickerState: DatePickerState,
    private val timePickerState: TimePickerState,
    private val selectedTab: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // Width assumed for the date picker when computing its shrink factor.
        val pickerWidth = 360.dp
        // Shrink the date picker when the available width is narrower than the picker.
        val scale = remember(scope.maxWidth) {
            // Example: a 300dp maxWidth gives a scale of 300/360 ≈ 0.83; any width above 360dp
            // gives 1.
            if (scope.maxWidth > pickerWidth) 1f else (scope.maxWidth / pickerWidth).coerceAtMost(1f)
        }
        // Centring keeps a shrunken date picker in the middle. The scale changes only how the
        // picker is drawn, not the space it takes.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // Any label other than dateTab shows the time picker.
            if (selectedTab.value == dateTab) {
                DatePicker(
                    state = datePickerState,
                    modifier = Modifier.scale(scale),
                    showModeToggle = false,
                )
            } else {
                TimePicker(state = timePickerState)
            }
        }
    }
}
