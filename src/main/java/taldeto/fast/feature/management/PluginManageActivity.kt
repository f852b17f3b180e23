/*
 * Hosts the plugin-management screen. It shows a reorderable list where each group header is
 * followed by its plugins, plus dialogs for adding, renaming, reordering and deleting groups and
 * for adding plugins to a group. onCreate obtains both view models, registers the manage view
 * model's plugin-change handler with the app-wide dispatcher and sets the Compose content, and
 * onDestroy unregisters that handler. PageContent keeps dialog visibility in remembered state
 * holders. It passes the holders themselves to small callback classes, which write them on taps
 * and long presses so the next recomposition shows or hides the matching dialog.
 */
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
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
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
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

class PluginManageActivity : BaseActivity("manage_activity") {
    /**
     * Both view models are assigned in onCreate before setContent, and PageContent reads them on
     * every composition, so PageContent must not run before onCreate.
     */
    lateinit var vm: ManageViewModel
    lateinit var storeVm: StoreDialogViewModel

    /**
     * [addGroupRequest] shows the add-group dialog while non-null; [onAddGroupDismiss] closes it.
     */
    @Composable
    fun PageContent(addGroupRequest: Unit?, onAddGroupDismiss: () -> Unit) {
        // Kept as a State as well as read by delegate, so the long-press handler reads the newest
        // group list at press time.
        val groupsState = vm.groupsFlow.collectAsState()
        val groups by groupsState
        // Each flag is created as a holder and then delegated, because the callback classes need
        // the holder in order to write to it.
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
        // Starts at zero, so the close check below stays off until a rename confirm has bumped it.
        val pluginChangedState = remember { mutableStateOf(0) }
        var pluginChanged by pluginChangedState
        // Group headers, each followed by its plugin rows.
        val plugins: SnapshotStateList<ManageListItem> = remember { mutableStateListOf() }
        // These holders are shared by the sync effect and every plugin row, so they all read and
        // write the same drag flags.
        val isDraggingState = remember { mutableStateOf(false) }
        val pendingSyncAfterDrag = remember { mutableStateOf(false) }
        val dragSession = remember { mutableStateOf<DragSession?>(null) }
        // The list is refilled from the stored groups only when no drag is in progress, so a
        // refresh arriving mid-drag does not undo the local order; the drop applies it later.
        LaunchedEffect(groups, block = PageContentDragSync(plugins, isDraggingState, pendingSyncAfterDrag, groupsState))

        // onAdd receives both the dismiss lambda and this activity, while onClose only dismisses,
        // so closing adds nothing.
        if (addGroupRequest != null) {
            AddGroupDialog(
                onAdd = GroupDialogCallback(onAddGroupDismiss, this),
                onClose = { onAddGroupDismiss() }
            )
        }

        // Holds the group whose store dialog is open, and null means closed. The add button on a
        // header sets it.
        val showStoreDialogState = remember { mutableStateOf<LocalPluginGroup?>(null) }
        var showStoreDialog by showStoreDialogState

        showStoreDialog?.let { group ->
            StoreDialog(
                storeVm,
                group,
                onDismissRequest = { showStoreDialog = null },
                onSave = GroupEditCallback(this, group, showStoreDialogState, 0)
            )
        }

        // Shows the list that the last long press stored in groupReorder. Newer groups reach this
        // dialog only on the next long press.
        if (showReorderSheet) {
            GroupReorderDialog(
                groupReorder,
                onConfirm = GroupDialogCallback(this, showReorderSheetState),
                onDismiss = {
                    showReorderSheet = false
                }
            )
        }

        // Needs both the flag and a selected group. If the flag is set with no selection, nothing
        // is drawn.
        if (showEditSheet) {
            selectedGroup?.let { group ->
                val errorText by vm.errorMessageFlow.collectAsState()
                // Dismiss clears the view model's error before hiding, so reopening the dialog
                // does not show the previous error.
                EditGroupDialog(group = group, errorText = errorText, onConfirm = GroupEditCallback(this, group, pluginChangedState, 1), onDismiss = {
                    vm.errorMessage.value = null
                    showEditSheet = false
                })
            }
        }

        // Closes the edit dialog once a confirmed name passed validation.
        LaunchedEffect(loading, pluginChanged) {
            // Bumping the change counter reruns this check after a confirm; the rename runs on
            // the main dispatcher, so its error (or none) is already set here.
            if (pluginChanged > 0 && !loading && vm.errorMessage.value == null) {
                showEditSheet = false
                selectedGroup = null
            }
        }

        // Shown only while a group is chosen and the flag is set, and the !! reads below rely on
        // that check within this same composition. Dismiss clears both values.
        if (itemToDelete != null && showDeleteDialog) {
            DeleteGroupConfirmationDialog(
                group = itemToDelete!!,
                onDismiss = {
                    itemToDelete = null
                    showDeleteDialog = false
                },
                onConfirm = DeleteGroupAction(this, itemToDelete!!, itemToDeleteState, showDeleteDialogState)
            )
        }

        PluginEditSheet(vm)

        val haptic = LocalHapticFeedback.current

        // One list state is shared by the LazyColumn and the reorder state, so drags are tracked
        // against the same scroll position the list uses.
        val partiallyExpandedState = rememberLazyListState()

        // Moves one row in place while a plugin is dragged; the drop then decides its group from
        // the nearest header above it.
        val state = rememberReorderableLazyListState(partiallyExpandedState, onMove = ReorderableMoveHandler(plugins))
        LazyColumn(
            modifier = Modifier,
            state = partiallyExpandedState,
        ) {
            // Items are keyed by group name (and plugin id), which must be unique; two groups with
            // the same name would give the list and the reorder state duplicate keys.
            items(plugins, key = { it.key }) { row ->
                ReorderableItem(state, key = row.key) { dragging ->
                    if (row is ManageListItem.PluginItem) {
                        // The three remember calls give each plugin row its own two nullable
                        // strings and its own float. The other holders are page-wide, and
                        // isDraggingState is passed twice.
                        ReorderableItemContent(
                            row, haptic, isDraggingState, this@PluginManageActivity, showEditSheetState,
                            remember { mutableStateOf<String?>(null) }, selectedGroupState,
                            remember { mutableStateOf<String?>(null) }, showStoreDialogState,
                            showDeleteDialogState, itemToDeleteState, plugins, isDraggingState,
                            pendingSyncAfterDrag, remember { mutableStateOf(0f) }, dragSession
                        ).invoke(this, dragging)
                        // Returns so the header layout below is never composed for a plugin row.
                        return@ReorderableItem
                    }
                    // Any row that is not a PluginItem is taken to be a GroupHeader, and any other
                    // kind of row would make this cast throw.
                    val group = (row as ManageListItem.GroupHeader).group
                    // Keyed on the drag flag, so the pulse plays when the header's drag state
                    // changes to dragging rather than on every recomposition.
                    LaunchedEffect(dragging, HapticOnDragEffect(dragging, haptic))
                    // The handler restarts when the group value changes, so it never holds a stale
                    // group. A long press here opens the reorder dialog, and a tap opens the edit
                    // dialog.
                    Row(
                        modifier = Modifier.pointerInput(
                            group,
                            GroupTapHandler(
                                haptic, groupsState, groupReorderState, showReorderSheetState,
                                group, selectedGroupState, showEditSheetState
                            )
                        )
                    ) {
                        // The label is the name followed by the plugin count; for example, a group
                        // named Work with three plugins reads Work (3).
                        Text("${group.groupName} (${group.plugins.size})")
                        // Writes this group into the store-dialog holder, which opens StoreDialog
                        // for it.
                        IconButton(onClick = SelectGroupAction(group, showStoreDialogState)) {
                            Icon(Icons.Default.Add, contentDescription = stringResource(R.string.add_plugin_to_group, group.groupName))
                        }
                        // Given the delete holders here, so this button opens the delete
                        // confirmation for the group.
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
        // ViewModelProvider returns the same ManageViewModel when the activity is recreated, so
        // its handler is registered again on each onCreate.
        val viewModel = ViewModelProvider(this)[ManageViewModel::class]
        vm = viewModel
        PluginChangedDispatcher.instance.addHandler(vm.pluginChangedHandler)
        vm.init(this@PluginManageActivity)
        storeVm = ViewModelProvider(this).get(StoreDialogViewModel::class)
        storeVm.init(this@PluginManageActivity)
        setContent {
            // The top bar, help, back confirmation and the add-group / save buttons around
            // PageContent.
            PluginManageContent(this@PluginManageActivity).invoke()
        }
    }

    override fun onDestroy() {
        // Registered again by the next onCreate, so a recreated or finished screen leaves no
        // handler behind in the app-wide dispatcher.
        PluginChangedDispatcher.instance.removeHandler(vm.pluginChangedHandler)
        super.onDestroy()
    }
}
