/*
 * Tap handler that stores its group as the selection before raising the show flag, so both values
 * are set by the time any reader sees the flag.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import taldeto.fast.kv.LocalPluginGroup

internal class SelectGroupCallback(private val group: LocalPluginGroup, private val selectedGroup: MutableState<LocalPluginGroup?>, private val showEditSheet: MutableState<Boolean>) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        selectedGroup.value = group
        showEditSheet.value = true
    }

}
