/*
 * Runs the plugin management screen. onCreate creates the ManageViewModel and
 * StoreDialogViewModel, registers the view model's listener with PluginChangedDispatcher, and only
 * then sets the Compose content, so PageContent can read both view models. PageContent collects
 * the group list and turns it into flat display items plus a map from each group id to its index
 * range. Dialogs open and close through remembered state holders that ManageListContent receives
 * and writes. Drag reordering is kept inside one group's range, and its result is written back to
 * vm.groups.
 */
package taldeto.fast.feature.management

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.lifecycle.ViewModelProvider
import taldeto.android.util.logMessage
import taldeto.android.util.resString
import taldeto.android.util.showToast
import taldeto.fast.BaseActivity
import taldeto.fast.R
import taldeto.fast.feature.main.PluginChangedDispatcher
import taldeto.fast.feature.management.component.AddGroupDialog
import taldeto.fast.feature.management.component.DeleteGroupConfirmationDialog
import taldeto.fast.feature.management.component.EditGroupDialog
import taldeto.fast.feature.management.component.GroupReorderDialog
import taldeto.fast.feature.management.component.PluginEditSheet
import taldeto.fast.feature.store.dialog.StoreDialog
import taldeto.fast.feature.store.dialog.StoreDialogViewModel
import taldeto.fast.kv.LocalPluginGroup
import sh.calvin.reorderable.rememberReorderableLazyListState

/**
 * 应用管理Activity
 * 包含应用管理、添加插件等功能
 */
class ManageActivity : BaseActivity("manage_activity") {
    /**
     * Assigned in onCreate before setContent. Any composable that reads it must run after
     * onCreate.
     */
    private lateinit var vm: ManageViewModel
    private lateinit var storeVm: StoreDialogViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the register call, because the listener it registers belongs to this
        // view model.
        vm = ViewModelProvider(this)[ManageViewModel::class]

        PluginChangedDispatcher.instance.register(vm.pluginChangeListener)

        // Runs before setContent, so the view model is initialised before the first composition.
        vm.init(this@ManageActivity)
        storeVm = ViewModelProvider(this@ManageActivity)[StoreDialogViewModel::class]
        storeVm.attach(this@ManageActivity)
        setContent {
            ManageActivityContent(
                activity = this@ManageActivity
            )
        }
    }

    /**
     * addingPluginGroup works only as a flag: any non-null value shows AddGroupDialog, and
     * onAddGroupDismissRequest is expected to clear it.
     */
    @Composable
    fun PageContent(
        addingPluginGroup: Unit? = null, // 非空时显示添加组对话框
        onAddGroupDismissRequest: () -> Unit = {},
    ) {
        // Each emission of groupsFlow recomposes the page and gives new keys to the remembered
        // derivations below.
        val groups: State<List<LocalPluginGroup>> = vm.groupsFlow.collectAsState()

        // 组拖动排序对话框状态
        val showGroupReorderDialog = remember { mutableStateOf(false) }
        // Holds the list that GroupReorderDialog edits. In this file only ManageListContent can
        // fill it, through the state object it receives.
        val editingGroups = remember { mutableStateOf<List<LocalPluginGroup>>(emptyList()) }

        // 删除组确认对话框状态
        val groupToDelete = remember { mutableStateOf<LocalPluginGroup?>(null) }
        val showDeleteGroupConfirmDialog = remember { mutableStateOf(false) }

        // 编辑组对话框状态
        val groupToEdit = remember { mutableStateOf<LocalPluginGroup?>(null) }
        val showEditGroupDialog = remember { mutableStateOf(false) }
        val newName by vm.editGroupNameFlow.collectAsState() // ViewModel 状态
        // Bumped on every rename confirm. As a key of the LaunchedEffect below, it makes the
        // effect rerun even when newName has not changed.
        val confirmClickedCount = remember { mutableStateOf(0) }

        // --- 使用 remember 包装复杂计算 ---
        val displayItems: State<List<PluginDisplayItem>> =
            remember(groups.value) {
                // Keyed on groups.value, so a new groups list builds a new derivation, and the
                // display list is rebuilt only then.
                derivedStateOf {
                    flatten(
                        processAllGroups(
                            groups.value,
                        )
                    )
                }
            }

        // Maps each group id to the range of its rows in displayItems. The drag callback uses it
        // to reject moves that leave the group.
        val groupBoundaries: State<Map<Int, IntRange>> =
            remember(groups.value) {
                derivedStateOf {
                    getGroupBoundaries(
                        groups.value,
                    )
                }
            }

        // 添加组对话框
        if (addingPluginGroup != null) {
            // The dialog closes before validation. The name must match an existing groupName
            // exactly to count as a duplicate, and in that case only a toast is shown.
            AddGroupDialog(
                onConfirm = { groupName ->
                    onAddGroupDismissRequest()
                    if (vm.groups.value.any { it.groupName == groupName }) {
                        showToast(resString(R.string.group_exists))
                    } else {
                        vm.addGroup(groupName)
                    }
                },
                onDismiss = { onAddGroupDismissRequest() }
            )
        }

        // 为组添加插件的对话框状态
        val addPluginForGroup = remember { mutableStateOf<LocalPluginGroup?>(null) }

        if (addPluginForGroup.value != null) {
            // Copied into a local so that both callbacks act on the same group, even after the
            // state is cleared.
            val currentGroupForAdding = addPluginForGroup.value!!
            StoreDialog(
                storeVm,
                currentGroupForAdding,
                onDismissRequest = {
                    addPluginForGroup.value = null
                },
                onAddPluginsSelected = { installedPlugins ->
                    vm.addPluginsForGroup(currentGroupForAdding, installedPlugins)
                    addPluginForGroup.value = null
                }
            )
        }

        // Confirm replaces vm.groups with the sorted list and saves it at once. Dismiss only hides
        // the dialog and leaves the groups unchanged.
        if (showGroupReorderDialog.value) {
            GroupReorderDialog(
                groups = editingGroups.value,
                onConfirm = { sortedList ->
                    showGroupReorderDialog.value = false
                    vm.groups.value = sortedList
                    vm.saveGroups()
                    logMessage("Updated group order via dialog", "ManageViewModel")
                },
                onDismiss = {
                    showGroupReorderDialog.value = false
                },
            )
        }

        // 编辑组名对话框
        groupToEdit.value?.takeIf { showEditGroupDialog.value }?.let { group ->
            EditGroupDialog(
                groupToEdit = group, newName=newName,
                onConfirm = { groupName ->
                    vm.updateGroupName(groupName, group)
                    confirmClickedCount.value++
                },
                onDismiss = {
                    vm.editingGroup.value = null
                    groupToEdit.value = null
                    showEditGroupDialog.value = false
                },
            )
        }

        // The view model's newName decides visibility. null closes the dialog and clears
        // groupToEdit, and any other value shows it.
        LaunchedEffect(newName, confirmClickedCount.value) {
            if (newName == null) {
                groupToEdit.value = null
                showEditGroupDialog.value = false
            } else {
                showEditGroupDialog.value = true
            }
        }

        // 删除组确认对话框
        groupToDelete.value?.takeIf { showDeleteGroupConfirmDialog.value }?.let { group ->
            DeleteGroupConfirmationDialog(
                group,
                onConfirm = {
                    groupToDelete.value = null
                    showDeleteGroupConfirmDialog.value = false
                    vm.deleteGroup(group)
                },
                onCancel = {
                    groupToDelete.value = null
                    showDeleteGroupConfirmDialog.value = false
                }
            )
        }

        // 底部插件编辑弹窗
        PluginEditSheet(viewModel = vm)

        // Passed down to ManageListContent, which uses it for feedback on list interactions.
        val haptic: HapticFeedback = LocalHapticFeedback.current

        val lazyListState = rememberLazyListState()
        // This drag callback updates vm.groups in memory only. Unlike the reorder dialog, it does
        // not call saveGroups.
        val reorderableLazyListState =
            rememberReorderableLazyListState(lazyListState) { from, to ->
                val (actualGroupId, _) = getGroupAndIndex(from.key.toString())
                    ?: return@rememberReorderableLazyListState
                // from.index indexes displayItems, so the LazyColumn rows must follow displayItems
                // order exactly. Header rows are not ItemDisplay, so they fail the check below.
                val originalItem = displayItems.value[from.index] as? PluginDisplayItem.ItemDisplay
                if (originalItem?.group?.groupId != actualGroupId) return@rememberReorderableLazyListState // 防止跨组拖动

                // For example, with a boundary of 3..6, a drag from 4 to 8 returns here and
                // nothing moves.
                val boundary = groupBoundaries.value[actualGroupId] ?: return@rememberReorderableLazyListState
                if (to.index !in boundary) return@rememberReorderableLazyListState

                val currentDisplayList = displayItems.value
                // The item is removed first and then inserted at to.index. A move from 4 to 6
                // removes index 4, and the insert at 6 lands the item at final position 6.
                val reordered = currentDisplayList.toMutableList()
                    .apply { add(to.index, removeAt(from.index)) }
                // Only the rows inside the boundary are mapped back onto their group. The other
                // groups come from groups.value.
                vm.groups.value = computeGroupsFromList(
                    reordered,
                    groups.value,
                    boundary
                )
            }
        // Shares lazyListState with the reorderable state so that drag offsets match the scrolled
        // rows.
        LazyColumn(
            state = lazyListState,
            modifier = Modifier,
        ) {
            // Receives the mutable state holders, so a click inside the list can open a dialog
            // here by writing to them.
            ManageListContent(
                displayItemsUnfiltered = displayItems,
                reorderableState = reorderableLazyListState,
                haptic = haptic,
                groups = groups,
                editingGroups = editingGroups,
                showGroupReorderDialog = showGroupReorderDialog,
                groupToEdit = groupToEdit,
                showEditGroupDialog = showEditGroupDialog,
                groupForAddingPlugin = addPluginForGroup,
                groupToDelete = groupToDelete,
                showDeleteGroupConfirmDialog = showDeleteGroupConfirmDialog,
                activity = this@ManageActivity
            )
        }
    }
}
