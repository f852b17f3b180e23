/*
 * Holds the state of the plugin page customize screen and reloads it from stored settings. refresh
 * reads the page style, the run-all switch and the row count into uiState. It then builds one
 * engine entry per distinct plugin name and one per group, marks the stored default and publishes
 * the list and the selection. Setting changes go through SettingChangeListener, which writes the
 * setting and then calls refresh; updateDefaultEngine does the same for the default engine. Every
 * flow except loading is exposed read-only.
 */
package taldeto.fast.feature.settings.customize

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import taldeto.android.logger.info
import taldeto.fast.EngineInfoWithOriginInfo
import taldeto.fast.define.EngineInfo
import taldeto.fast.define.EngineType
import taldeto.fast.feature.main.DefaultEngineKv
import taldeto.fast.feature.main.PluginInputExecutor
import taldeto.fast.feature.main.WrappedEngineInfo
import taldeto.fast.feature.settings.BatchExecuteSwitchKv
import taldeto.fast.feature.settings.PluginPageStyleManager
import taldeto.fast.feature.settings.PluginRowCountKv
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.plugin.resolvePluginIcon

class PluginPageCustomizeViewModel : ViewModel() {
    /**
     * Whether the default engine chooser is open; Java callers set it directly.
     */
    val loading = MutableStateFlow(false)
    val loadingFlow = loading.asStateFlow()

    /**
     * Entry matching the stored default engine, or null when none is stored or no entry matches;
     * only refresh sets it.
     */
    private val selectedEngine = MutableStateFlow<WrappedEngineInfo?>(null)
    val selectedEngineFlow = selectedEngine.asStateFlow()

    private val engines = MutableStateFlow<List<WrappedEngineInfo>>(emptyList())
    val enginesFlow = engines.asStateFlow()

    /**
     * Start values shown until refresh replaces style, switch and row count; refresh copies
     * showSheet unchanged, so only setShowBackground changes it.
     */
    private val uiState = MutableStateFlow<CustomizeUiState>(
        CustomizeUiState(
            pageStyle = PluginPageStyle.VERTICAL_CARD,
            showSheet = false,
            showBatchEntrance = false,
            pluginRowCount = 5
        )
    )
    val uiStateFlow = uiState.asStateFlow()

    fun setShowBackground(value: Boolean) {
        uiState.update { currentState ->
            currentState.copy(showSheet = value)
        }
    }

    /** Closes the customize sheet. */
    fun close() = setShowBackground(false)

    /** Stores the page style picked by its position in [PluginPageStyle]. */
    fun onPageIndexChanged(index: Int) = SettingChangeListener(this, 0)(PluginPageStyle.entries[index])

    /** Stores whether the Plugins tab shows the run-all button. */
    fun onBatchEntranceChanged(checked: Boolean) = SettingChangeListener(this, 1)(checked)

    /** Stores the plugins-per-row count, kept within 4..10. */
    fun onPageCountChanged(count: Int) = SettingChangeListener(this, 2)(count)

    /** Opens the default engine chooser, where the default is picked again. */
    fun resetEngineConfig() {
        // No method in this class sets it back to false.
        loading.value = true
    }

    /**
     * Returns at once and does its work on the IO dispatcher, so results arrive only through the
     * flows; when calls overlap, the last one to finish sets the final values.
     */
    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            uiState.update { currentState ->
                currentState.copy(
                    pageStyle = PluginPageStyleManager.getCurrentStyle(),
                    showBatchEntrance = BatchExecuteSwitchKv.getInstance().value,
                    pluginRowCount = PluginRowCountKv.getInstance().value
                )
            }

            val defaultEngineName = DefaultEngineKv.instance.getString("engine_name", "")
            // The stored type must equal an EngineType name exactly; any other text gives a null
            // type.
            val defaultEngineType = EngineType.entries.firstOrNull { it.name == DefaultEngineKv.instance.getString("engine_type", "") }
            // Without both a name and a known type there is no default, so no entry is marked
            // current and the selection becomes null.
            val defaultEngineInfo = if (defaultEngineName.isEmpty() || defaultEngineType == null) null
            else EngineInfo(defaultEngineName, defaultEngineType)

            // Plugin entries come first, in group and plugin order, then group entries. Example:
            // groups A [p1, p2] and B [p2, p3] give p1 and p2 from A, p3 from B, then A and B:
            // five entries.
            val groups = PluginsManagerV2.instance.loadGroups()
            val engineInfoWithOriginInfo = mutableListOf<EngineInfoWithOriginInfo>()
            groups.forEach { pluginGroup ->
                pluginGroup.plugins.forEach { plugin ->
                    // 以 pluginGroup.plugins 作为遍历对象，如果该下标的 plugin 和 把 engineInfoWithOriginInfo 转为 List<String> 的结果包含同样的项，跳过。
                    if (engineInfoWithOriginInfo.isNotEmpty() && engineInfoWithOriginInfo.any { it.engineInfo.name == plugin.pluginName }) return@forEach

                    val engineInfo = EngineInfo(name = plugin.pluginName, type = EngineType.SINGLE)
                    engineInfoWithOriginInfo += EngineInfoWithOriginInfo(
                        engineInfo = engineInfo,
                        originPlugin = plugin,
                        originPluginGroup = pluginGroup
                    )
                }
            }

            // Group names are not checked for duplicates; each group becomes a GROUP entry with no
            // origin plugin, so it gets no icon.
            groups.forEach { pluginGroup ->
                val engineInfo = EngineInfo(name = pluginGroup.groupName, type = EngineType.GROUP)
                engineInfoWithOriginInfo += EngineInfoWithOriginInfo(
                    engineInfo = engineInfo,
                    originPlugin = null,
                    originPluginGroup = pluginGroup
                )
            }

            // For a single plugin, groupSize is the size of the group it came from, not 1.
            val wrappedEngineInfos = engineInfoWithOriginInfo.map { engineInfoWithOriginInfo ->
                WrappedEngineInfo(
                    engineInfo = engineInfoWithOriginInfo.engineInfo,
                    isCurrent = engineInfoWithOriginInfo.engineInfo == defaultEngineInfo,
                    icon = engineInfoWithOriginInfo.originPlugin?.resolvePluginIcon(),
                    groupSize = engineInfoWithOriginInfo.originPluginGroup?.plugins?.size ?: 0,
                    executeAction = when (engineInfoWithOriginInfo.engineInfo.type) {
                        // A single engine runs its origin plugin (index 0) and a group engine runs
                        // the whole group (index 1).
                        EngineType.SINGLE -> PluginInputExecutor(engineInfoWithOriginInfo, 0)

                        EngineType.GROUP -> PluginInputExecutor(engineInfoWithOriginInfo, 1)
                    }
                )
            }
            // Uses the same comparison as isCurrent, so the selection is the first entry marked
            // current.
            selectedEngine.value = wrappedEngineInfos.firstOrNull { it.engineInfo == defaultEngineInfo }
            engines.update { wrappedEngineInfos }
        }
    }

    /**
     * Both keys are written before refresh is called, so that refresh reads the new default;
     * refresh starts its own coroutine rather than running in this one.
     */
    fun updateDefaultEngine(engine: EngineInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            info("updateDefaultEngine: $engine", "PluginPageCustomizeViewModel")
            DefaultEngineKv.instance.putString("engine_name", engine.name)
            DefaultEngineKv.instance.putString("engine_type", engine.type.name)
            refresh()
        }
    }

    companion object
}
