/*
 * Clears the pending add-group request by setting the shared state back to null.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState

class ResetAddingPluginGroup(
    private val addingPluginGroup: MutableState<Unit?>
) : () -> Unit {
    override fun invoke() {
        addingPluginGroup.value = null
    }
}
