/*
 * Marks an add-group request as pending by setting the shared state to Unit.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState

class StartAddingPluginGroup(
    private val addingPluginGroup: MutableState<Unit?>
) : () -> Unit {
    override fun invoke() {
        addingPluginGroup.value = Unit
    }
}
