/*
 * Click handler that writes its fixed group into the given holder. It sets nothing else and never
 * clears the holder.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState
import taldeto.fast.kv.LocalPluginGroup

internal class SelectGroupAction(private val group: LocalPluginGroup, private val selectedGroup: MutableState<LocalPluginGroup?>) : () -> Unit {
    override fun invoke() {
        selectedGroup.value = group
    }

}
