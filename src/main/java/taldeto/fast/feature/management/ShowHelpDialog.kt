/*
 * Opens the help dialog by setting its shared visibility flag to true.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState

class ShowHelpDialog(
    private val showHelpDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showHelpDialog.value = true
    }
}
