/*
 * Click handler that stores its group in one holder and sets a flag in another. Which dialog these
 * open depends on the holders the caller passes.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState
import taldeto.fast.kv.LocalPluginGroup

internal class ShowEditSheetAction(private val group: LocalPluginGroup, private val selectedGroup: MutableState<LocalPluginGroup?>, private val showEditSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        selectedGroup.value = group
        showEditSheet.value = true
    }

}
