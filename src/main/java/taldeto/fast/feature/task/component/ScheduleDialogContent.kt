/*
 * Dialog body for picking a start time. A label selector switches between the date and time tabs
 * by writing selectedTab, and SchedulePickerContent reads the same state to choose which picker to
 * draw. The picker states come from ScheduleSection and are only displayed here;
 * ScheduleConfirmButton reads them when the user confirms.
 */
package taldeto.fast.feature.task.component

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import taldeto.fast.ui.LabelSelector

@OptIn(ExperimentalMaterial3Api::class)
internal class ScheduleDialogContent(
    private val scrollState: ScrollState,
    private val tabs: List<String>,
    private val selectedTab: MutableState<String>,
    private val dateTab: String,
    private val datePickerState: DatePickerState,
    private val timePickerState: TimePickerState,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Vertical scrolling lets the tall date picker fit inside the dialog on short screens, and
        // the horizontal and bottom padding frame it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .padding(bottom = 12.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Remembered without keys; the setter keeps writing to the first selectedTab instance
            // passed in.
            val onSelect = remember<(String) -> Unit> { { selectedTab.value = it } }
            // The selector shows the current tab and writes a tapped label back into selectedTab,
            // which redraws the picker below.
            LabelSelector(selectedTab.value, tabs, onSelect)
            // BoxWithConstraints supplies the maxWidth that the content uses to scale the date
            // picker.
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
            ) {
                // A new content object is built on every recomposition; it holds no state of its
                // own, so nothing is lost.
                SchedulePickerContent(dateTab, datePickerState, timePickerState, selectedTab)(this)
            }
        }
    }
}
