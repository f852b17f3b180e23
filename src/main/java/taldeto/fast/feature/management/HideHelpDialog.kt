/*
 * Closes the help dialog by setting its shared visibility flag to false.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState

class HideHelpDialog(
    private val showHelpDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showHelpDialog.value = false
    }
}
