/*
 * Finishes the activity without calling save, then clears the flag that shows the exit
 * confirmation dialog.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState

class ConfirmExit(
    private val activity: ManageActivity,
    private val showExitConfirmDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        activity.finish()
        showExitConfirmDialog.value = false
    }
}
