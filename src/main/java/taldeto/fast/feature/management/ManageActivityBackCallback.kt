/*
 * Back-press handler, enabled from construction, that applies the same rule as ExitOrConfirm: with
 * unsaved changes it raises the exit-confirmation dialog flag, and otherwise it finishes the
 * activity.
 */
package taldeto.fast.feature.management

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class ManageActivityBackCallback(
    val showExitConfirmDialog: MutableState<Boolean>,
    val hasChanges: State<Boolean>,
    val activity: ManageActivity
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (hasChanges.value) {
            showExitConfirmDialog.value = true
        } else {
            activity.finish()
        }
    }
}
