package taldeto.fast.feature.management

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.lifecycle.ViewModelProvider
import taldeto.fast.BaseActivity
import taldeto.fast.feature.main.PluginChangedDispatcher
import taldeto.fast.feature.management.component.AddGroupDialog
import taldeto.fast.feature.management.component.DeleteGroupConfirmationDialog
import taldeto.fast.feature.management.component.EditGroupDialog
import taldeto.fast.feature.management.component.GroupReorderDialog
import taldeto.fast.feature.management.component.PluginEditSheet
import taldeto.fast.feature.store.dialog.StoreDialog
import taldeto.fast.feature.store.dialog.StoreDialogViewModel
import taldeto.fast.kv.LocalPluginGroup
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

class PluginManageActivity : BaseActivity("manage_activity") {
    lateinit var vm: ManageViewModel
    lateinit var storeVm: StoreDialogViewModel

    /**
     * [addGroupRequest] shows the add-group dialog while non-null; [onAddGroupDismiss] closes it.
     */
    @Composable
    override fun PageContent(addGroupRequest: Unit?, onAddGroupDismiss: () -> Unit) {
        val groupsState = vm.groupsFlow.collectAsState()
        val groups by groupsState
        val showReorderSheetState = remember { mutableStateOf(false) }
        var showReorderSheet by showReorderSheetState
        val groupReorderState = remember { mutableStateOf(listOf<LocalPluginGroup>()) }
        val groupReorder by groupReorderState
        val itemToDeleteState = remember { mutableStateOf<LocalPluginGroup?>(null) }
        var itemToDelete by itemToDeleteState
        val showDeleteDialogState = remember { mutableStateOf(false) }
        var showDeleteDialog by showDeleteDialogState
        val selectedGroupState = remember { mutableStateOf<LocalPluginGroup?>(null) }
        var selectedGroup by selectedGroupState
        val showEditSheetState = remember { mutableStateOf(false) }
        var showEditSheet by showEditSheetState
        val loading by vm.loadingFlow.collectAsState()
        var pluginChanged by remember { mutableStateOf(0) }
        val plugins: SnapshotStateList<LocalPluginGroup> = remember { mutableStateListOf() }
        var isDragging by remember { mutableStateOf(false) }
        var isFirstLoad by remember { mutableStateOf(false) }
        // The list is refilled from the stored groups only when no drag is in progress, so a
        // refresh arriving mid-drag does not undo the local order; the flag is reset afterwards so
        // the next refresh applies.
        LaunchedEffect(groups) {
            if (!isDragging) {
                plugins.clear()
                plugins.addAll(groups)
            }
            isDragging = false
            isFirstLoad = false
        }
        var pendingGroups by remember { mutableStateOf<List<LocalPluginGroup>?>(null) }

        if (addGroupRequest != null) {
            AddGroupDialog(
                onConfirm = { name ->
                    vm.loadPlugins()
                    onAddGroupDismiss()
                },
                onDismiss = { onAddGroupDismiss() }
            )
        }

        val showStoreDialogState = remember { mutableStateOf<LocalPluginGroup?>(null) }
        var showStoreDialog by showStoreDialogState

        showStoreDialog?.let { group ->
            StoreDialog(
                storeVm,
                group,
                onDismiss = { showStoreDialog = null },
                onNeedShowGroupDialog = { showStoreDialog = null }
            )
        }

        if (showReorderSheet) {
            GroupReorderDialog(
                groupReorder,
                updateGroupReorder = { showReorderSheet = false },
                onDismiss = {
                    showReorderSheet = false
                }
            )
        }

        if (showEditSheet) {
            selectedGroup?.let { group ->
                EditGroupDialog(group = group, isLoading = loading, onConfirm = { name ->
                    pluginChanged++
                }, onDismiss = {
                    showEditSheet = false
                })
            }
        }

        // Closes the edit dialog once an edit has finished loading.
        LaunchedEffect(loading, pluginChanged) {
            // Null or empty loading means no edit is pending; bumping the change counter reruns
            // this check after a confirm.
            if (loading.isNullOrEmpty()) {
                showEditSheet = false
                selectedGroup = null
            }
        }

        // Both the target and the flag are cleared together on either outcome, keeping the
        // non-null assertion below valid while the dialog is shown.
        if (itemToDelete != null && showDeleteDialog) {
            DeleteGroupConfirmationDialog(
                group = itemToDelete!!,
                onDismiss = {
                    itemToDelete = null
                    showDeleteDialog = false
                },
                onConfirm = {
                    itemToDelete = null
                    showDeleteDialog = false
                }
            )
        }

        PluginEditSheet(vm)

        val haptic = LocalHapticFeedback.current

        val partiallyExpandedState = rememberLazyListState()

        // Moves one entry in place, so a drag from index 0 to 2 over [a, b, c] yields [b, c, a];
        // the keys stay unique because no entry is copied or dropped.
        val state = rememberReorderableLazyListState(partiallyExpandedState) { from, to ->
            plugins.add(to.index, plugins.removeAt(from.index))
        }
        LazyColumn(
            modifier = Modifier,
            state = partiallyExpandedState,
        ) {
            // Items are keyed by group name, which must be unique; two groups with the same name
            // would give the list and the reorder state duplicate keys.
            items(plugins, key = { it.groupName }) { group ->
                ReorderableItem(state, key = group.groupName) { dragging ->
                    LaunchedEffect(dragging, HapticOnDragEffect(dragging, haptic))
                    Row(
                        modifier = Modifier.pointerInput(
                            group,
                            GroupTapHandler(
                                haptic, groupsState, groupReorderState, showReorderSheetState,
                                group, selectedGroupState, showEditSheetState
                            )
                        )
                    ) {
                        Text(group.groupName)
                        IconButton(onClick = SelectGroupAction(group, showStoreDialogState)) {
                            Icon(Icons.Default.Add, contentDescription = null)
                        }
                        // The delete button reuses the edit action with the delete state holders,
                        // so it stores the group to delete and raises the delete flag; the
                        // confirmation dialog appears only when both are set.
                        IconButton(onClick = ShowEditSheetAction(group, itemToDeleteState, showDeleteDialogState)) {
                            GroupDeleteIcon(group)
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is registered for plugin changes before init runs, so changes raised
        // during init are not missed.
        val viewModel = ViewModelProvider(this)[ManageViewModel::class]
        vm = viewModel
        PluginChangedDispatcher.instance.addHandler(vm.pluginChangedHandler)
        vm.init(this@PluginManageActivity)
        storeVm = ViewModelProvider(this).get(StoreDialogViewModel::class)
        storeVm.init(this@PluginManageActivity)
        setContent {
            // No add request is passed, so the add-group dialog stays hidden in this screen.
            PageContent(null, {})
        }
    }
}
