/*
 * Holds the homepage customization screen's state. loadSettings reads each setting from its
 * key-value store into a StateFlow, and each change handler writes one setting back, updates its
 * flow and emits on a shared change-event flow so collectors can react. The engine list is built
 * from the plugin groups: one single-type entry per distinct plugin name, then one group-type
 * entry per group, each wrapped against the stored default engine. updateDefaultEngine stores a
 * new default off the main thread and then reruns loadSettings to rebuild the list and the
 * selection.
 */
package taldeto.fast.feature.settings.customize

import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import taldeto.android.util.BaseEventHandler
import taldeto.android.util.log
import taldeto.fast.EngineInfoWithOriginInfo
import taldeto.fast.define.EngineInfo
import taldeto.fast.define.EngineType
import taldeto.fast.feature.main.DefaultEngineKv
import taldeto.fast.feature.main.WrappedEngineInfo
import taldeto.fast.feature.main.toWrappedEngineInfo
import taldeto.fast.feature.settings.BatchExecuteSwitchKv
import taldeto.fast.feature.settings.PluginItemCornerRadius
import taldeto.fast.feature.settings.PluginItemCornerRadiusKv
import taldeto.fast.feature.settings.PluginItemHeight
import taldeto.fast.feature.settings.PluginItemHeightKv
import taldeto.fast.feature.settings.RowPluginCountKv
import taldeto.fast.feature.settings.ShowIconOnlyKv
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.plugin.LocalPlugin

class CustomizeHomepageViewModel: ViewModel() {
    val isLoading = MutableStateFlow(false)
    val isLoadingState = isLoading.asStateFlow()

    private val _selectedEngine = MutableStateFlow<WrappedEngineInfo?>(null)
    val selectedEngineState = _selectedEngine.asStateFlow()

    private val _engineList: MutableStateFlow<List<WrappedEngineInfo>> = MutableStateFlow(emptyList())
    val engineListState = _engineList.asStateFlow()

    val isEditing = MutableStateFlow(false)
    val isEditingState = isEditing.asStateFlow()

    private val _rowPluginCount = MutableStateFlow(2)
    val rowPluginCountState = _rowPluginCount.asStateFlow()

    private val _pluginItemHeight = MutableStateFlow(PluginItemHeight.DEFAULT)
    val pluginItemHeightState = _pluginItemHeight.asStateFlow()

    private val _pluginItemSize = MutableStateFlow(34.dp)
    val pluginItemSizeState = _pluginItemSize.asStateFlow()

    private val _cornerRadius = MutableStateFlow(16)
    val cornerRadiusState = _cornerRadius.asStateFlow()

    private val _showIconOnly = MutableStateFlow(false)
    val showIconOnlyState = _showIconOnly.asStateFlow()

    private val _pluginItemCornerRadius = MutableStateFlow(PluginItemCornerRadius.DEFAULT)
    val pluginItemCornerRadiusState = _pluginItemCornerRadius.asStateFlow()

    private val _pluginDisplayMode = MutableStateFlow(PluginDisplayMode.SHOW_BOTH)
    val pluginDisplayModeState = _pluginDisplayMode.asStateFlow()

    private val _showBackground = MutableStateFlow(true)
    val showBackgroundState = _showBackground.asStateFlow()

    /**
     * With no replay or buffer, emit suspends until current collectors take the event, and events
     * emitted while nothing is collecting are lost.
     */
    private val _changeEvents = MutableSharedFlow<Unit>()
    val changeEventsFlow = _changeEvents.asSharedFlow()

    /**
     * Launching in viewModelScope lets the non-suspending handlers emit; pending emissions are
     * cancelled when the ViewModel is cleared.
     */
    fun dispatchChangeEvent() {
        viewModelScope.launch { _changeEvents.emit(Unit) }
    }

    /**
     * Besides storing the enum name, this derives the item size and the _cornerRadius value from
     * the chosen height, so that radius follows the height and is separate from the independently
     * chosen _pluginItemCornerRadius.
     */
    fun setPluginItemHeight(height: PluginItemHeight) {
        PluginItemHeightKv.set(height.name)
        _pluginItemHeight.value = height
        _pluginItemSize.value = height.itemSize.dp
        _cornerRadius.value = height.cornerRadius
        dispatchChangeEvent()
    }

    fun onRowPluginCountChanged(count: Int) {
        RowPluginCountKv.set(count)
        _rowPluginCount.value = count
        dispatchChangeEvent()
    }

    fun onPluginItemCornerRadiusChanged(radius: PluginItemCornerRadius) {
        PluginItemCornerRadiusKv.set(radius.name)
        _pluginItemCornerRadius.value = radius
        dispatchChangeEvent()
    }

    fun onPluginDisplayModeChanged(mode: PluginDisplayMode) {
        PluginDisplayModeKv.value = mode.name
        _pluginDisplayMode.value = mode
        dispatchChangeEvent()
    }

    fun onShowBackgroundChanged(show: Boolean) {
        ShowBackgroundKv.getInstance().value = show
        _showBackground.value = show
        dispatchChangeEvent()
    }

    private val _batchExecuteSwitch = MutableStateFlow(false)
    val batchExecuteSwitchState = _batchExecuteSwitch.asStateFlow()

    fun onBatchExecuteSwitchChanged(enabled: Boolean) {
        BatchExecuteSwitchKv.getInstance().value = enabled
        _batchExecuteSwitch.value = enabled
        dispatchChangeEvent()
    }

    fun loadSettings() {
        RowPluginCountKv.get().let { _rowPluginCount.value = it }
        // Going through setPluginItemHeight means every load also writes the resolved height name
        // back to storage and emits a change event; an unrecognised stored name resolves to
        // DEFAULT, and that is what gets stored.
        setPluginItemHeight(PluginItemHeight.entries.find { it.name == PluginItemHeightKv.get() } ?: PluginItemHeight.DEFAULT)
        _showIconOnly.value = ShowIconOnlyKv.get()
        // Stored names are matched against enum entry names, and any name that matches no entry
        // falls back to the default.
        _pluginItemCornerRadius.value = PluginItemCornerRadius.entries.find { it.name == PluginItemCornerRadiusKv.get() } ?: PluginItemCornerRadius.DEFAULT
        _pluginDisplayMode.value = PluginDisplayMode.entries.find { it.name == PluginDisplayModeKv.get() } ?: PluginDisplayMode.SHOW_BOTH
        _showBackground.value = ShowBackgroundKv.get()

        // Load batch execute switch
        _batchExecuteSwitch.value = BatchExecuteSwitchKv.get()

        // Select default engine
        val name = DefaultEngineKv.getString("engine_name", "")
        val type = EngineType.entries.find { it.name == DefaultEngineKv.getString("engine_type", "") }
        // An empty stored name or an unknown type name leaves targetEngine null, so no list entry
        // is selected.
        val targetEngine = if (name.isEmpty() || type == null) {
            null
        } else {
            EngineInfo(name, type)
        }

        // Prepare engine list
        val pluginGroups = PluginsManagerV2.getPluginGroups()
        val engineInfoList = mutableListOf<EngineInfoWithOriginInfo>()
        val engineType = EngineType.SINGLE

        pluginGroups.forEach {
            it.plugins.forEach { plugin ->
                if (engineInfoList.any { it.engineInfo.name == plugin.pluginName }) return@forEach
                engineInfoList += EngineInfoWithOriginInfo(EngineInfo(plugin.pluginName, engineType), originInfo = plugin, groupOriginInfo = it)
            }
        }

        // Add plugin group to engine list
        pluginGroups.forEach {
            // Group entries are appended after every plugin entry, carry the GROUP type and have
            // no plugin origin; with the example above the list ends A, B.
            engineInfoList += EngineInfoWithOriginInfo(
                EngineInfo(it.groupName, EngineType.GROUP), originInfo = null, groupOriginInfo = it
            )
        }

        engineInfoList.map { toWrappedEngineInfo(it, targetEngine) }.let { newList ->
            _selectedEngine.value = newList.find { it.engineInfo == targetEngine }
            _engineList.update { newList }
        }
    }

    fun updateDefaultEngine(engine: EngineInfo) {
        // The stored name and type are written before loadSettings runs, so the reload reads the
        // new default; the flows are then updated from this IO coroutine.
        viewModelScope.launch(Dispatchers.IO) {
            log("updateDefaultEngine: $engine", "CustomizeHomepageViewModel")
            DefaultEngineKv.also {
                it.putString("engine_name", engine.name)
                it.putString("engine_type", engine.type.name)
            }
            loadSettings()
        }
    }

    class InitEventHandler(private val viewModel: CustomizeHomepageViewModel): BaseEventHandler<Unit> {

        /**
         * Each event triggers a full reload of the settings and the engine list.
         */
        override fun onEvent(event: Unit): Boolean {
            viewModel.loadSettings()
            return false
        }
    }

    companion object
}
