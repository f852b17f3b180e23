/*
 * Acts only when all three hold: there is no name error, the dialog is shown and a group is
 * selected. It then hides the dialog and clears the selection, so further calls change nothing
 * until both are set again.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope

import taldeto.fast.kv.LocalPluginGroup

internal class PageContentEditReset(
    private val editGroupNameError: State<String?>,
    private val showEditGroupDialog: MutableState<Boolean>,
    private val groupToEdit: MutableState<LocalPluginGroup?>,
) : suspend (CoroutineScope) -> Unit {
    // 当编辑组名校验通过时，自动关闭编辑弹窗
    override suspend fun invoke(scope: CoroutineScope) {
        if (editGroupNameError.value == null && showEditGroupDialog.value && groupToEdit.value != null) {
            showEditGroupDialog.value = false
            groupToEdit.value = null
        }
    }
}
