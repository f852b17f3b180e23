/*
 * Click handler that marks the given group as the one a new plugin should be added to, by storing
 * it in shared state.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState
import taldeto.fast.kv.LocalPluginGroup

internal class AddPluginAction(
    private val addPluginForGroup: MutableState<LocalPluginGroup?>,
    private val group: LocalPluginGroup
) : () -> Unit {
    override fun invoke() {
        addPluginForGroup.value = group
    }
}
