/*
 * Backs the homepage screen by holding, as StateFlows, each block's expanded flag and the lists of
 * matched apps, matched plugins, inspired plugins, recent apps and recent plugins that the UI
 * observes. monitoringInputChange watches mainVm's search field and, after a 300 ms pause, refills
 * the three match lists. refresh rebuilds the two recent lists from stored records. A plugin click
 * runs executeFlow and mirrors each execution state onto the clicked item in the list it came
 * from. mainVm, hostActivity and the three block providers are lateinit and must be assigned
 * before the methods that read them run.
 */
package taldeto.fast.feature.main

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.ErrorLogger
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import taldeto.android.logger.info
import taldeto.android.util.BaseEventHandler
import taldeto.android.util.showToast
import taldeto.fast.component.plugin.PluginItemUiState
import taldeto.fast.component.plugin.PluginItemUiStatus
import taldeto.fast.component.plugin.createUiState
import taldeto.fast.ext.AppInfo
import taldeto.fast.ext.AppInfoOpenCallback
import taldeto.fast.ext.launchApp
import taldeto.fast.ext.loadUserApps
import taldeto.fast.feature.floatbar.SOURCE
import taldeto.fast.feature.main.inspire.matcher.impl.AppMatcher
import taldeto.fast.feature.main.inspire.matcher.impl.InspireMatcher
import taldeto.fast.feature.main.inspire.matcher.impl.PluginMatcher
import taldeto.fast.feature.management.PluginManageActivity
import taldeto.fast.feature.settings.KeepTextAfterExecuted
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.RecentExecutedManagerV3
import taldeto.fast.kv.RecentOpenedAppManager
import taldeto.fast.kv.resolvePlugins
import taldeto.fast.plugin.Command
import taldeto.fast.plugin.ExecuteState
import taldeto.fast.plugin.executeFlow
import taldeto.fast.util.json
import taldeto.fast.util.startActivityWithExtras
import kotlinx.serialization.encodeToString

class HomepageViewModel : ViewModel() {

    /**
     * Shared with the main screen: its searchFieldFlow supplies the plugin input and the search
     * keywords, and its searchFieldState is reset after an execution or an app launch.
     */
    lateinit var mainVm: MainViewModel
    /**
     * Held weakly so this view model does not keep the activity alive; once the activity is gone,
     * the edit-plugin command does nothing.
     */
    lateinit var hostActivity: WeakReference<AppCompatActivity>

    // ==================== Block 清单 & 状态 ============================
    val blockViewModel = BlockViewModel()
    /**
     * None of the three providers is set here; requireProviders reads all of them, so refresh's
     * coroutine fails if any is still unassigned.
     */
    lateinit var recentUsedBlockProvider: RecentUsedBlockProvider
    lateinit var searchResultsBlockProvider: SearchResultsBlockProvider
    lateinit var inspiredPluginsBlockProvider: InspiredPluginsBlockProvider

    // 当前展开状态 (blockId -> expanded)
    private val _blockExpandedStateFlow = MutableStateFlow<Map<String, Boolean>>(emptyMap())
    val blockExpandedFlow: StateFlow<Map<String, Boolean>> =
        _blockExpandedStateFlow.asStateFlow()

    /**
     * Loads a block's saved flag into the in-memory map only the first time its id is seen,
     * defaulting to expanded. Later calls never read storage again, so the map wins over the
     * stored value.
     */
    fun ensureBlockExpanded(blockId: String) {
        if (!_blockExpandedStateFlow.value.containsKey(blockId)) {
            val default = HomeBlockExpandedKv.instance.getBoolean(blockId, true)
            _blockExpandedStateFlow.value = _blockExpandedStateFlow.value + (blockId to default)
        }
    }

    /**
     * Flips a block between expanded and collapsed and remembers the choice.
     */
    fun toggleBlock(blockId: String) {
        // An id missing from the map counts as expanded, so toggling an unseen block gives null ?:
        // true = true, negated to false (collapsed).
        val expanded = !(_blockExpandedStateFlow.value[blockId] ?: true)
        // Assigns a new map instead of mutating the old one, so the StateFlow sees a different
        // value and emits.
        _blockExpandedStateFlow.value = _blockExpandedStateFlow.value + (blockId to expanded)
        HomeBlockExpandedKv.instance.putBoolean(blockId, expanded)
    }

    // ==================== 搜索结果 ============================

    private val _appMatchesStateFlow = MutableStateFlow<List<AppInfo>>(emptyList())
    val appMatchesFlow: StateFlow<List<AppInfo>> =
        _appMatchesStateFlow.asStateFlow()

    private val _pluginMatchesStateFlow = MutableStateFlow<List<PluginItemUiState>>(emptyList())
    val pluginMatchesFlow: StateFlow<List<PluginItemUiState>> =
        _pluginMatchesStateFlow.asStateFlow()

    private val _recentAppsStateFlow = MutableStateFlow<List<AppInfo>>(emptyList())
    val recentAppsFlow: StateFlow<List<AppInfo>> =
        _recentAppsStateFlow.asStateFlow()

    private val _recentPluginsStateFlow = MutableStateFlow<List<PluginItemUiState>>(emptyList())
    val recentPluginsFlow: StateFlow<List<PluginItemUiState>> =
        _recentPluginsStateFlow.asStateFlow()

    private val _inspiredPluginsStateFlow = MutableStateFlow<List<PluginItemUiState>>(emptyList())
    val inspiredPluginsFlow: StateFlow<List<PluginItemUiState>> =
        _inspiredPluginsStateFlow.asStateFlow()

    /**
     * Picks the list by the source's ordinal: 0 is recent plugins, 1 is search matches and 2 is
     * inspired plugins. Reordering or adding PluginExecuteSource entries changes which list is
     * updated, or reaches the throw.
     */
    private fun updatePluginStatus(
        source: PluginExecuteSource,
        state: PluginItemUiState,
        newStatus: PluginItemUiStatus
    ) {
        // 按 PluginExecuteSource 的声明顺序选择对应列表
        val flow = when (source.ordinal) {
            0 -> _recentPluginsStateFlow
            1 -> _pluginMatchesStateFlow
            2 -> _inspiredPluginsStateFlow
            else -> throw NoWhenBranchMatchedException()
        }

        // Every item with the same pluginId is replaced by a copy carrying the new status. If the
        // list was rebuilt and no longer holds that id, nothing changes.
        val list = flow.value.map {
            if (it.pluginId == state.pluginId) it.withStatus(newStatus) else it
        }
        flow.value = list
    }

    // 确保各 block provider 已初始化
    fun requireProviders() {
        // Reading each lateinit property forces a check, so an unassigned provider throws
        // UninitializedPropertyAccessException here.
        val inspiredProvider = inspiredPluginsBlockProvider
        val resultProvider = searchResultsBlockProvider
        val recentUsedProvider = recentUsedBlockProvider
    }

    /** 插件点击的统一处理 */
    fun onPluginClicked(
        executeSource: PluginExecuteSource,
        wrappedPlugin: PluginItemUiState,
        executeWithIgnoringInput: Boolean = false
    ) {
        // The plugin lookup and the whole collection of execution states run on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            val pluginId = wrappedPlugin.pluginId
            val plugin = PluginsManagerV2.findPluginById(pluginId)

            // An id that PluginsManagerV2 cannot find ends the click with a toast and no status
            // change.
            if (plugin == null) {
                showToast("Plugin not found!")
                return@launch
            }

            // Used after success, failure or cancel: it waits 500 ms and then sets the item back
            // to NONE, so the result status stays visible for half a second.
            val delayAndRestoreStatus: suspend () -> Unit = {
                delay(500)
                updatePluginStatus(executeSource, wrappedPlugin, PluginItemUiStatus.NONE)
            }

            val input = if (executeWithIgnoringInput) "" else mainVm.searchFieldFlow.value.text

            // Collection suspends until executeFlow completes, and each emitted state is turned
            // into a status on the item in the list chosen by executeSource.
            executeFlow(plugin, input, SOURCE.HOMEPAGE)
                .collect { st ->
                    when (st) {
                        ExecuteState.Idle -> {
                            updatePluginStatus(executeSource, wrappedPlugin, PluginItemUiStatus.NONE)
                        }

                        ExecuteState.Preparing -> {
                            updatePluginStatus(executeSource, wrappedPlugin, PluginItemUiStatus.PROCESSING)
                        }

                        ExecuteState.Processing -> {
                            updatePluginStatus(executeSource, wrappedPlugin, PluginItemUiStatus.PROCESSING)
                        }

                        is ExecuteState.Success -> {
                            updatePluginStatus(executeSource, wrappedPlugin, PluginItemUiStatus.SUCCESS)

                            delayAndRestoreStatus()
                        }

                        is ExecuteState.Failed -> {
                            updatePluginStatus(executeSource, wrappedPlugin, PluginItemUiStatus.FAILED)
                            showToast(st.message)

                            delayAndRestoreStatus()
                        }

                        is ExecuteState.Command -> when (st.command) {
                            // Opens plugin management aimed at this plugin, passing an empty id
                            // when pluginId is null; commands leave the item's status unchanged.
                            Command.GO_EDIT_PLUGIN -> {
                                hostActivity.get()?.startActivityWithExtras(
                                    PluginManageActivity::class.java,
                                    mapOf("key_target_plugin_id" to (wrappedPlugin.pluginId ?: ""))
                                )
                            }
                        }

                        is ExecuteState.Canceled -> {
                            updatePluginStatus(executeSource, wrappedPlugin, PluginItemUiStatus.NONE)
                            delayAndRestoreStatus()
                        }
                    }

                    // Each state that reports finished clears the search field, unless the
                    // keep-text setting is on.
                    if (st.isFinished) {
                        if (!KeepTextAfterExecuted.isEnabled()) {
                            mainVm.searchFieldState.value = TextFieldValue()
                        }
                    }

                }
        }
    }

    /**
     * Launches the app first, then stores it at the front of the recent-opened list, and finally
     * clears the search field unless keep-text is on.
     */
    fun recordAppOpened(appInfo: AppInfo) {

        appInfo.packageName.launchApp(AppInfoOpenCallback(appInfo))

        //更新 最近打开的应用记录
        try {
            // Reads the previous records, inserts the new app at index 0, keeps only the first 100
            // entries, and saves each one JSON-encoded and joined with "||". For example, 100
            // stored records plus 1 new one gives 101, and the oldest is dropped. Duplicates
            // remain stored; refresh removes them with distinctBy.
            val old = RecentOpenedAppManager.getRecentOpenedApps().toMutableList()
            old.add(0, appInfo)
            RecentOpenedAppManager.putString(
                "recent_opened",
                old.let { if (it.size > 100) it.subList(0, 100) else it }
                    .joinToString("||") { json.encodeToString(it) }
            )
        } catch (e: Throwable) {
            // Any failure while reading, encoding or saving is reported and swallowed, so the
            // search field is still cleared.
            ErrorLogger.report(
                "Failed to add recent execute: ",
                e.message,
                "RecentOpenedAppManager"
            )
        }

        // 可选: 清空搜索框
        if (!KeepTextAfterExecuted.isEnabled()) {
            mainVm.searchFieldState.value = TextFieldValue()
        }
    }

    /** --------------- 输入框监听 --------------- */
    private var monitorJob: Job? = null

    private val appMatcher = AppMatcher(16)
    private val pluginMatcher = PluginMatcher(6)
    private val inspireMatcher = InspireMatcher(6)

    /**
     * Each call starts another collector on the search field flow.
     */
    fun monitoringInputChange() {
        viewModelScope.launch {
            mainVm.searchFieldFlow.collect { text ->
                monitorJob?.cancel()
                // Each new text cancels the pending job before launching the next one, so the
                // matchers run only after the text stays unchanged for 300 ms. For example, typing
                // "ab" quickly cancels the job started for "a".
                monitorJob = viewModelScope.launch(Dispatchers.IO) {

                    delay(300) // debounce 300ms

                    // Reads the text again after the delay instead of using the emitted value, so
                    // the search uses the current text.
                    val keyword = mainVm.searchFieldFlow.value.text
                    // Empty text clears all three match lists instead of running the matchers.
                    if (keyword.isEmpty()) {
                        _appMatchesStateFlow.value =
                            emptyList<AppInfo>()
                        _pluginMatchesStateFlow.value =
                            emptyList<PluginItemUiState>()
                        _inspiredPluginsStateFlow.value =
                            emptyList<PluginItemUiState>()
                    } else {
                        // Each matcher's results are logged with their count. App matches are
                        // reduced to their app, and plugin and inspired matches become UI states
                        // with status NONE.
                        appMatcher.match(keyword).also {
                            info("found ${it.size} matches for $keyword with AppMatcher", "HomepageViewModel")
                            _appMatchesStateFlow.value = it.map { i -> i.app }
                        }

                        pluginMatcher.match(keyword).also {
                            info("found ${it.size} matches for $keyword with PluginMatcher", "HomepageViewModel")
                            _pluginMatchesStateFlow.value =
                                it.map { i -> i.plugin.createUiState(PluginItemUiStatus.NONE) }
                        }

                        inspireMatcher.match(keyword).also {
                            info("found ${it.size} matches for $keyword with InspireMatcher", "HomepageViewModel")
                            _inspiredPluginsStateFlow.value =
                                it.map { i -> i.plugin.createUiState(PluginItemUiStatus.NONE) }
                        }
                    }
                }
            }
        }
    }

    /** --------------- 刷新最近使用 --------------- */
    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {

            // Recent plugin ids are passed through resolvePlugins, and all plugins are used only
            // when that yields nothing. The result is de-duplicated, wrapped as NONE-status states
            // and cut to 10.
            val recentPlugins = RecentExecutedManagerV3.getAllRecords()
                .map { it -> it.pluginId }
                .let {
                    PluginsManagerV2.resolvePlugins(it).ifEmpty { PluginsManagerV2.getAllPlugins() }
                }
                .distinct()
                .map { it.createUiState(PluginItemUiStatus.NONE) }
                .take(10)

            _recentPluginsStateFlow.value = recentPlugins

            // Uses the stored recent apps, or loadUserApps when none are stored. The list is
            // de-duplicated by package name, keeping the first and so the most recently opened
            // entry, copied into new AppInfo values and cut to 10.
            _recentAppsStateFlow.value =
                (RecentOpenedAppManager.getRecentOpenedApps().ifEmpty { loadUserApps() })
                    .distinctBy { it.packageName }
                    .map { AppInfo(it.name, it.packageName, it.isSystemApp) }
                    .take(10)

            // Runs after both lists are published, so a missing provider fails only after the
            // update.
            requireProviders()
        }
    }

    /**
     * On a plugin change, reloads the plugin matcher's candidates so later searches see the
     * change, rebuilds the recent lists, and returns false.
     */
    internal val pluginChangedHandler = object : BaseEventHandler<Unit> {
        override fun handleEvent(event: Any?): Boolean {
            pluginMatcher.cache = pluginMatcher.loadCandidates()
            refresh()
            return false
        }
    }

    /**
     * Same steps after a plugin execution, but reloads the inspire matcher's candidates instead.
     */
    internal val executedPluginHandler = object : BaseEventHandler<Unit> {
        override fun handleEvent(event: Any?): Boolean {
            inspireMatcher.cache = inspireMatcher.loadCandidates()
            refresh()
            return false
        }
    }
}
