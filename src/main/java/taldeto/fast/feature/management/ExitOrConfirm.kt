/*
 * When hasChanges is true, this only raises the exit-confirmation dialog flag and leaves the
 * activity open; otherwise it finishes the activity at once.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class ExitOrConfirm(
    private val showExitConfirmDialog: MutableState<Boolean>,
    private val hasChanges: State<Boolean>,
    private val activity: ManageActivity
) : () -> Unit {
    override fun invoke() {
        if (hasChanges.value) {
            showExitConfirmDialog.value = true
        } else {
            activity.finish()
        }
    }
}
