package taldeto.fast.feature.main

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import taldeto.android.logger.info
import taldeto.android.util.BaseEventHandler
import taldeto.android.util.showToast
import taldeto.fast.component.plugin.PluginGroupUiState
import taldeto.fast.component.plugin.PluginItemUiState
import taldeto.fast.component.plugin.PluginItemUiStatus
import taldeto.fast.component.plugin.createUiState
import taldeto.fast.ext.loadUserApps
import taldeto.fast.feature.floatbar.SOURCE
import taldeto.fast.feature.management.PluginManageActivity
import taldeto.fast.feature.settings.KeepTextAfterExecuted
import taldeto.fast.feature.settings.customize.PluginPageCustomizeViewModel
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.plugin.Command
import taldeto.fast.plugin.ExecuteState
import taldeto.fast.plugin.executeFlow
import taldeto.fast.util.startActivityWithExtras

/**
 * ViewModel responsible for managing plugin lists within the search UI.
 *
 * This ViewModel handles:
 * 1. Loading and updating plugin groups.
 * 2. Executing plugins when a user clicks a candidate.
 * 3. Handling search text (batch search and keyboard search).
 * 4. Managing UI states like block expansion and item status.
 */
class PluginViewModel : ViewModel() {

    /**
     * Must be assigned before any click or search, or the first access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainVm: MainViewModel // Reference to MainViewModel for shared search text state
    lateinit var customizeVm: PluginPageCustomizeViewModel
    lateinit var activity: WeakReference<AppCompatActivity>
    private val pluginsManager = PluginsManagerV2

    // --- Plugin Data State ---

    /**
     * Internal flow holding the list of plugin groups.
     * Each group contains a list of specific plugins and metadata.
     */
    private val _groups = MutableStateFlow<List<PluginGroupUiState>>(mutableListOf())
    val groups: StateFlow<List<PluginGroupUiState>> = _groups.asStateFlow()

    /**
     * Tracks the expanded/collapsed state of each group block (by block id).
     */
    internal val blockExpandedState = MutableStateFlow<Map<String, Boolean>>(emptyMap())
    val blockExpanded: StateFlow<Map<String, Boolean>> = blockExpandedState.asStateFlow()

    // --- Candidate Panel UI State ---

    /**
     * Loading state for candidate list refresh.
     */
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    // --- Global System Events (Plugin Changed) ---

    /**
     * Refreshes the plugin groups when the plugins change.
     */
    internal val pluginChangeHandler = object : BaseEventHandler<Unit> {
        // Returns false after scheduling the refresh.
        override fun handleEvent(event: Any?): Boolean {
            info("Plugin changed, refresh engine chooser", "SearchViewModel")
            refresh(showLoading = false)
            return false
        }
    }

    /**
     * Reloads the plugin groups from the plugin manager and resets every item status to NONE.
     */
    fun refresh(showLoading: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            info("refresh", "SearchViewModel")
            if (showLoading) {
                _loading.value = true
            }
            // The loaded list replaces _groups entirely, so every item returns to NONE, including
            // one still PROCESSING; a later status update from that execution then writes its old
            // group snapshot back over the reloaded one.
            _groups.value = pluginsManager.loadGroups().map { group ->
                PluginGroupUiState(
                    group.plugins.map { it.createUiState(PluginItemUiStatus.NONE) },
                    group.groupName
                )
            }
            // Cleared even when showLoading is false, so a quiet refresh also ends a loading state
            // set by an earlier call.
            _loading.value = false
        }
    }

    // --- Plugin Execution & Action Triggers ---

    /**
     * Executes the selected plugin.
     * Handles the plugin lifecycle:
     * 1. Ignore the click while the item is PROCESSING.
     * 2. Execute plugin logic (via `executeFlow`).
     * 3. Handle `ExecuteState`:
     * - Preparing / Processing: set PROCESSING status.
     * - Success: update status.
     * - Failed: show error toast.
     * - Command: handle plugin-driven UI actions (e.g. open plugin management).
     * 4. reset status to NONE after a delay.
     * 5. clear search text once the execution flow completes.
     */
    fun onItemClicked(wrappedGroup: PluginGroupUiState, wrappedPlugin: PluginItemUiState) {
        val source = SOURCE.MAIN
        viewModelScope.launch(Dispatchers.IO) {
            // The check reads the status captured in the clicked snapshot, not the current value
            // of _groups, so it only blocks a click on an item the UI already showed as
            // PROCESSING; two quick clicks on a stale snapshot can both start an execution.
            if (wrappedPlugin.pluginStatus == PluginItemUiStatus.PROCESSING) return@launch

            // Called after terminal states so SUCCESS or FAILED stays visible for 500 ms before
            // the item returns to NONE.
            val delayAndRestoreStatus: suspend () -> Unit = {
                // restore NONE after a short delay
                delay(500)
                updatePluginStatus(wrappedGroup, wrappedPlugin, PluginItemUiStatus.NONE)
            }

            // Entries without a matching plugin are ignored
            val plugin = pluginsManager.findPluginById(wrappedPlugin.pluginId) ?: return@launch

            // The query is read once here; typing during execution does not change what the plugin
            // receives.
            executeFlow(plugin, mainVm.searchFieldFlow.value.text, source).collect { state ->
                when (state) {
                    ExecuteState.Idle -> {
                        updatePluginStatus(wrappedGroup, wrappedPlugin, PluginItemUiStatus.NONE)
                    }

                    ExecuteState.Preparing, ExecuteState.Processing -> {
                        updatePluginStatus(wrappedGroup, wrappedPlugin, PluginItemUiStatus.PROCESSING)
                    }

                    is ExecuteState.Success -> {
                        updatePluginStatus(wrappedGroup, wrappedPlugin, PluginItemUiStatus.SUCCESS)
                        delayAndRestoreStatus()
                    }

                    is ExecuteState.Failed -> {
                        updatePluginStatus(wrappedGroup, wrappedPlugin, PluginItemUiStatus.FAILED)
                        showToast(state.message)
                        delayAndRestoreStatus()
                    }

                    is ExecuteState.Command -> when (state.command) {
                        Command.GO_EDIT_PLUGIN -> {
                            // The weak reference can be cleared once the activity is gone; the
                            // command is then dropped without notice.
                            val activity = activity.get()
                            if (activity != null) {
                                val params = mapOf<String, Any>(
                                    "key_target_plugin_id"
                                            to wrappedPlugin.pluginId.orEmpty()
                                )
                                activity.startActivityWithExtras(PluginManageActivity::class.java, params)
                            }
                        }
                    }

                    is ExecuteState.Canceled -> {
                        // Canceled sets NONE at once and then again after the delay, so no cancel
                        // state is ever shown.
                        updatePluginStatus(wrappedGroup, wrappedPlugin, PluginItemUiStatus.NONE)
                        delayAndRestoreStatus()
                    }
                }
            }

            // whether to keep query is done in clearSearchText();
            clearSearchText()
        }
    }

    /**
     * Updates the execution status of a single plugin item within a group.
     */
    private fun updatePluginStatus(
        parentGroup: PluginGroupUiState,
        plugin: PluginItemUiState,
        newStatus: PluginItemUiStatus
    ) {
        // Work starts from the group passed to onItemClicked, so any change made to that group's
        // other items after the click is replaced by the snapshot's copy when this group is
        // written back.
        val updatedGroup = parentGroup.copy(
            plugins = parentGroup.plugins.map { item ->
                if (item.pluginId == plugin.pluginId) {
                    item.withStatus(newStatus)
                } else {
                    item
                }
            }
        )
        // Groups are matched by name; a group whose name equals another's is replaced too, and
        // when the name matches nothing the list is written back unchanged.
        val updatedGroups = _groups.value.map { group ->
            if (group.name == updatedGroup.name) updatedGroup else group
        }
        // Read-map-write with no lock, run from several IO coroutines; an update from another
        // running plugin can be lost if both read _groups before either writes.
        _groups.value = updatedGroups
    }

    /**
     * Resets the search text based on the `KeepTextAfterExecuted` setting.
     * If the setting is enabled, text remains; otherwise, it clears.
     */
    private fun clearSearchText() {
        if (!KeepTextAfterExecuted.isEnabled()) {
            mainVm.searchFieldState.value = TextFieldValue()
        }
    }

    // --- Batch Search ---

    /**
     * Executes a batch search on the selected plugin group.
     * Loads the matching group and executes the current search query on it.
     */
    fun batchSearch(group: PluginGroupUiState) {
        val source = SOURCE.MAIN
        // Runs on the main dispatcher, unlike onItemClicked, so loadGroups and execute run on the
        // caller's thread here.
        viewModelScope.launch {
            // Find the target group by name; a group without name matches nothing
            val localGroup = group.name?.let { name ->
                pluginsManager.loadGroups().find { it.groupName == name }
            }

            // Execute the query on this specific group
            localGroup?.execute(mainVm.searchFieldFlow.value.text, source)

            // Cleanup text state after execution
            clearSearchText()
        }
    }

    // --- Block UI State Management ---

    /**
     * Initializes the expanded state of a group.
     * Defaults to `true` (expanded) if not found in persistence.
     */
    fun initBlockExpanded(blockId: String) {
        // Only the first call for a block reads persisted storage; later calls keep the in-memory
        // value.
        val exist = blockExpandedState.value.containsKey(blockId)
        if (exist) return

        // A block with no stored value starts expanded.
        val pre = PluginBlockExpandedKv.instance.getBoolean(
            key = blockId,
            defValue = true
        )
        blockExpandedState.value = blockExpandedState.value.toMutableMap()
            .apply { this[blockId] = pre }
    }

    // --- Search Input & Action Triggers ---

    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query.asStateFlow()

    /**
     * Handles the "Enter" key press event from the search field.
     * Triggers the selected search engine action with the given text.
     */
    //点击搜索触发回调
    fun keyboardSearch(text: String) {
        val source = SOURCE.MAIN
        viewModelScope.launch {
            info("onSearch: $text", "SearchViewModel")
            // Try to execute with the currently selected engine
            customizeVm.selectedEngineFlow.value?.executeAction?.invoke(text, source)

            // Reset text after search
            clearSearchText()
        }
    }

    // --- Incremental Search Logic (Focus Management) ---

    // Channel to signal the UI to refocus the text field after an action.
    private val refocusChannel = Channel<Unit>(Channel.UNLIMITED)
    val refocusEvents = refocusChannel.receiveAsFlow()

    /**
     * Refreshes the candidate list immediately AND schedules a focus request.
     *
     * Logic:
     * 1. Calls `refresh()` immediately.
     * 2. Launches a separate coroutine that waits 200ms.
     * 3. Sends a signal to `refocusChannel` to trigger IME focus.
     */
    fun refreshAndRefocus() {
        refresh(showLoading = false)
        viewModelScope.launch(Dispatchers.IO) {
            // The 200 ms wait runs alongside refresh rather than after it, so focus can be
            // requested before the new groups arrive.
            delay(200)
            refocusChannel.send(Unit)
        }
    }

    // --- Initialization ---

    fun init() {
        viewModelScope.launch(Dispatchers.IO) {
            loadUserApps()
        }
    }
}
