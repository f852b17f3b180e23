/*
 * Rebuilds the shown list from the current plugin groups, except during a drag, when it only
 * raises pendingSyncAfterDrag. The next call made while not dragging rebuilds the list and clears
 * that flag. The list is refilled in place, so the same SnapshotStateList instance is kept.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList

import kotlinx.coroutines.CoroutineScope

import taldeto.fast.kv.LocalPluginGroup

internal class PageContentDragSync(
    private val displayItems: SnapshotStateList<ManageListItem>,
    private val isDragging: MutableState<Boolean>,
    private val pendingSyncAfterDrag: MutableState<Boolean>,
    private val pluginGroups: State<List<LocalPluginGroup>>,
) : suspend (CoroutineScope) -> Unit {
    // 延迟同步显示列表：仅在非拖拽状态下从数据源重新构建列表
    override suspend fun invoke(scope: CoroutineScope) {
        if (isDragging.value) {
            pendingSyncAfterDrag.value = true
        } else {
            displayItems.clear()
            displayItems += buildManageList(pluginGroups.value)
            pendingSyncAfterDrag.value = false
        }
    }
}
