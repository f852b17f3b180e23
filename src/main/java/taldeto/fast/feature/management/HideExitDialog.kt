/*
 * Dismisses the exit confirmation dialog by setting its shared visibility flag to false.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState

class HideExitDialog(
    private val showExitConfirmDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showExitConfirmDialog.value = false
    }
}
