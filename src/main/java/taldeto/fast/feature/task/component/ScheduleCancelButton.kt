/*
 * Cancel button of the schedule dialog. Clicking it sets showDialog to false, which makes
 * ScheduleSection return early and drop the dialog together with its picker states, so nothing
 * picked reaches the task.
 */
package taldeto.fast.feature.task.component

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

/**
 * Cancel action: closes the dialog without calling any confirm callback.
 */
internal class ScheduleCancelButton(
    private val showDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Remembered without keys; the handler keeps the first showDialog instance passed in.
        val onClick = remember { { showDialog.value = false } }
        Button(onClick = onClick) {
            Text(stringResource(android.R.string.cancel))
        }
    }
}
