/*
 * Drives the floating toolbar's UI and its plugin runs, keeping all UI state in the shared
 * floatbarState flow instead of fields of its own. Taps arrive through executePluginWithLifecycle.
 * Image plugins go through hide, screenshot, circle crop and the engine; other plugins go straight
 * to executeFlow with the selected text. Results from both paths come back through
 * dispatchResultState into updatePluginState, which sets pluginStates and currentExecutingPlugin,
 * and a non-null currentExecutingPlugin blocks any new run. Two silent-timeout jobs watch the
 * Preparing and Processing phases in turn, and autoHideJob hides the window once a result has been
 * shown.
 */
package taldeto.fast.feature.floatbar

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.android.util.ContextUtil
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.feature.accessibility.AccessibilityController
import taldeto.fast.feature.floatbar.image.FloatbarCircleCropController
import taldeto.fast.feature.floatbarmanage.FloatbarManager
import taldeto.fast.feature.floatbarmanage.model.FloatingBarConfig
import taldeto.fast.feature.floatbarmanage.model.FloatingToolbarGlobalConfig
import taldeto.fast.iconpack.IconResolver
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.resolvePlugins
import taldeto.fast.plugin.ExecuteState
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.plugin.executeFlow
import taldeto.fast.plugin.resolvePluginIcon

// 悬浮栏ViewModel，界面状态保存在全局的 floatbarState 中
class FloatbarViewModel : ViewModel() {
    private companion object {
        // 任务静默超时：从点击到真正进入 Processing 状态的最大可接受时长
        const val PREPARATION_TIMEOUT_MS: Long = 5_000L
        // 执行静默超时：引擎进入 Processing 后该状态最长驻留的时长
        const val EXECUTION_TIMEOUT_MS: Long = 15_000L
    }

    /**
     * The single pending auto-hide. Every assignment cancels the previous job first, so at most
     * one hide is ever queued.
     */
    private var autoHideJob: Job? = null

    // 静默超时链路：任务级（点击 -> Processing 之前）与处理级（Processing -> 终态之前）
    // 两条路径独立维护，避免对不同阶段的状态流转相互覆盖
    private var preparationTimeoutJob: Job? = null
    private var executionTimeoutJob: Job? = null

    init {
        // IO线程加载默认插件列表并初始化窗口偏移
        val windowOffset = Pair(0, 0)
        // The plugin load reads toolbar config and the foreground package, so it runs off the main
        // thread. The result replaces the plugin list and resets the position to the origin in one
        // update.
        viewModelScope.launch(Dispatchers.IO) {
            val plugins = loadDefaultPlugins()
            floatbarState.update { it.copy(plugins = plugins, position = windowOffset) }
        }
        // 监听图标包选择变化，切换图标后自动刷新默认插件列表
        viewModelScope.launch {
            // drop(1) skips the first emission, which the IO load above already covers, so only
            // later icon-pack changes trigger a reload.
            IconResolver.selection.drop(1).collectLatest {
                val plugins = loadDefaultPlugins()
                floatbarState.update { state -> state.copy(plugins = plugins) }
            }
        }

        // 监听无障碍服务连接状态变化
        viewModelScope.launch {
            // Each connection change re-runs the island toggle: a hidden island may be shown, and
            // a shown one is closed.
            AccessibilityController.connectionStateFlow.collectLatest {
                updateIslandState()
            }
        }
    }

    /**
     * 展开悬浮岛：悬浮球点击后由 FloatbarDelegate 切换到展开窗口
     */
    fun expandFloatBar() {
        // Sets only the two visibility flags; the plugin list, running states and open blocks are
        // left as they were.
        floatbarState.update { it.copy(isVisible = true, floatbarExpanded = true) }
    }

    /**
     * 隐藏悬浮栏
     */
    fun hideToolbar() {
        info("Hiding floating toolbar", "FloatingToolbarViewModel")

        // The whole state is replaced in one write. Because currentExecutingPlugin is cleared too,
        // the busy guard in startPluginExecution lets a new run start after hiding.
        floatbarState.value = floatbarState.value.copy(
            isVisible = false,
            selectedText = "",
            pluginStates = emptyMap(),
            currentExecutingPlugin = null,
            showAiFeaturesBlock = false,
            showTranslateBlock = false,
            showMenu = false,
            showAccessibilityGuide = false,
            islandVisible = false
        )

        autoHideJob?.cancel()
        autoHideJob = null
        // Only the timers are stopped here; a flow already being collected is not cancelled.
        clearSilentTimeoutJobs()
    }

    /**
     * 更新插件执行状态。
     * 任务开始前使用 [startPluginExecution]。
     */
    fun updatePluginState(pluginId: String, state: ExecuteState) {
        info("Plugin state updated: $pluginId -> $state", "FloatingToolbarViewModel")

        // Work on a copy so the new map can be written back in a single state assignment.
        val newPluginStates = floatbarState.value.pluginStates.toMutableMap()
        newPluginStates[pluginId] = state

        val isTaskActive = state is ExecuteState.Preparing || state is ExecuteState.Processing
        val isTaskFinished = state.isFinished || state is ExecuteState.Command
        // Preparing or Processing makes pluginId the running plugin, and a terminal state or
        // Command frees the slot. Any other state, such as Idle, keeps the current owner; for
        // example, Idle for Y while X is Processing leaves X running.
        val newCurrentExecutingPlugin = when {
            isTaskActive -> pluginId
            isTaskFinished -> null
            else -> floatbarState.value.currentExecutingPlugin
        }

        floatbarState.value = floatbarState.value.copy(
            pluginStates = newPluginStates,
            currentExecutingPlugin = newCurrentExecutingPlugin
        )

        if (isTaskFinished) {
            // 终态到达后清理任一静默超时任务，避免堆积到图标动画期
            clearSilentTimeoutJobs()
        }

        // 图标结果展示完成后再隐藏悬浮栏
        if (state.isFinished || state is ExecuteState.Command) {
            // How long the result icon stays before its entry is dropped: Success 1500 ms, Failed
            // 3000 ms, Canceled 500 ms, and any other case such as Command 800 ms. Auto-hide is
            // then armed for that time plus 500 ms, so a Failed result hides the window after 3500
            // ms.
            val delayTime = when (state) {
                is ExecuteState.Success -> 1500L
                is ExecuteState.Failed -> 3000L
                is ExecuteState.Canceled -> 500L
                else -> 800L
            }

            // The blocks and the island close as soon as the result arrives, not after the delay.
            clearTransientFlags()

            // Removes only this plugin's entry, taken from whatever map is current when the delay
            // ends.
            viewModelScope.launch {
                delay(delayTime)
                floatbarState.update {
                    it.copy(pluginStates = it.pluginStates - pluginId)
                }
            }
            // 重置自动隐藏计时（图标动画期间 + 额外 500ms 保护期）
            startAutoHideTimer(delayTime + 500L)
        }
    }

    /**
     * 开始执行插件
     */
    fun startPluginExecution(pluginId: String) {
        // A non-null owner means a run is active. A second tap is logged and ignored rather than
        // queued.
        if (floatbarState.value.currentExecutingPlugin != null) {
            info(
                "Plugin execution already in progress: ${floatbarState.value.currentExecutingPlugin}",
                "FloatingToolbarViewModel"
            )
            return
        }

        info("Starting plugin execution: $pluginId", "FloatingToolbarViewModel")

        // Writing Preparing first makes this plugin the owner, so the guard above rejects later
        // taps from here on.
        updatePluginState(pluginId, ExecuteState.Preparing)

        // 静默期超时检测：若在限定时间内仍未转入 Processing，触发任务级静默超时
        preparationTimeoutJob?.cancel()
        preparationTimeoutJob = null
        // The timer compares against the state at firing time. If the plugin has already reached
        // Processing, finished, or been replaced by another run, the timer does nothing. For
        // example, a plugin still Preparing 5000 ms after the tap becomes Failed with the
        // preparation-timeout text.
        preparationTimeoutJob = viewModelScope.launch {
            delay(PREPARATION_TIMEOUT_MS)
            val currentState = floatbarState.value
            if (currentState.currentExecutingPlugin == pluginId &&
                currentState.pluginStates[pluginId] is ExecuteState.Preparing
            ) {
                updatePluginState(
                    pluginId,
                    ExecuteState.Failed(getString2(R.string.plugin_exec_timeout_preparation))
                )
            }
        }

        // A pending idle hide must not close the window mid-run. It is armed again when a terminal
        // state arrives.
        autoHideJob?.cancel()
        autoHideJob = null
    }

    /**
     * 打开 Fast 应用
     */
    fun openFastApp() {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                val context = ContextUtil.getApplication()
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity, and then nothing is started.
                val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                if (intent != null) {
                    // Starting an activity from the application context, outside any activity,
                    // requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                error("Failed to open Fast app: ${e.message}", "FloatingToolbarViewModel")
            }
        }
    }

    /**
     * 开始自动隐藏计时器
     */
    fun startAutoHideTimer(idleDelayMs: Long) {
        // Cancelling first means each call replaces the pending hide. When auto-hide is disabled,
        // the call still clears any earlier hide.
        autoHideJob?.cancel()
        autoHideJob = null

        if (!floatbarState.value.autoHideEnabled) {
            return
        }

        autoHideJob = viewModelScope.launch {
            delay(idleDelayMs)
            // Hides the window and its blocks but leaves the island, the plugin states and the
            // running plugin untouched.
            floatbarState.update {
                it.copy(
                    isVisible = false,
                    showAiFeaturesBlock = false,
                    showTranslateBlock = false,
                    showMenu = false
                )
            }
        }
    }

    /**
     * 根据插件类型分发执行方式。图像插件走截屏→裁剪→处理链路，其余插件走文本执行。
     */
    fun executePluginWithLifecycle(plugin: PluginUiData.UserPlugin) {
        info(
            "ExecutePlugin called with: ${PluginUiData.UserPlugin::class.simpleName}",
            "FloatingToolbarViewModel"
        )
        // The dispatch runs on Dispatchers.IO. Timer jobs launched from inside it still use
        // viewModelScope's own main dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            val localPlugin = plugin.plugin
            if (localPlugin is LocalPlugin.ImageProcessPlugin) {
                executeImagePlugin(localPlugin, plugin.icon)
            } else {
                // This is checked here as well because startPluginExecution returns without
                // signalling. Without this check, a busy slot would still start collecting
                // executeFlow for the second plugin.
                if (floatbarState.value.currentExecutingPlugin != null) return@launch
                startPluginExecution(localPlugin.pluginId)
                // The text flow runs on IO. State writes from here and from the Main-side timers
                // share floatbarState.
                executeFlow(localPlugin, floatbarState.value.selectedText, SOURCE.FLOATBAR)
                    .collect { dispatchResultState(localPlugin.pluginId, it) }
            }
        }
    }

    /**
     * 处理执行状态机的回调结果，由 VM 统筹状态变更与监控逻辑
     */
    private fun dispatchResultState(pluginId: String, result: ExecuteState) {
        // Processing is not written directly; it goes through startExecutionTimeout, which also
        // swaps the timers. Terminal states and Command drop both timers before the write, so a
        // late timer cannot overwrite the result.
        when (result) {
            ExecuteState.Idle,
            ExecuteState.Preparing -> updatePluginState(pluginId, result)
            ExecuteState.Processing -> startExecutionTimeout(pluginId)
            is ExecuteState.Success,
            is ExecuteState.Failed,
            is ExecuteState.Canceled,
            is ExecuteState.Command -> cancelCurrentExecution(pluginId, result)
        }
    }

    /**
     * 当任务真正进入 Processing 阶段时，取消任务级静默监控，改为启动处理级
     * （引擎消费阶段）静默监控。若直到超时仍停留在 Processing，则判定为静默超时。
     *
     * @param pluginId 插件标识
     */
    private fun startExecutionTimeout(pluginId: String) {
        val currentState = floatbarState.value
        // Returns early if another plugin owns the slot or Processing is already set, so repeated
        // Processing emissions do not restart the 15000 ms window. For image plugins, the call
        // made before executeFlow already sets Processing, so the flow's own Processing emission
        // is ignored.
        if (currentState.currentExecutingPlugin != pluginId ||
            currentState.pluginStates[pluginId] is ExecuteState.Processing
        ) return
        // Processing 已到达，取消任务级静默监控
        preparationTimeoutJob?.cancel()
        preparationTimeoutJob = null

        updatePluginState(pluginId, ExecuteState.Processing)

        // 启动执行级静默监控
        executionTimeoutJob?.cancel()
        executionTimeoutJob = null
        // Uses the same firing-time check as the preparation timer. For example, a plugin still
        // Processing 15000 ms after entering that state becomes Failed with the execution-timeout
        // text.
        executionTimeoutJob = viewModelScope.launch {
            delay(EXECUTION_TIMEOUT_MS)
            val latestState = floatbarState.value
            if (latestState.currentExecutingPlugin == pluginId &&
                latestState.pluginStates[pluginId] is ExecuteState.Processing
            ) {
                updatePluginState(
                    pluginId,
                    ExecuteState.Failed(getString2(R.string.plugin_exec_timeout_execution))
                )
            }
        }
    }

    /**
     * 清理静默定时任务后写入指定的插件状态
     */
    private fun cancelCurrentExecution(pluginId: String, state: ExecuteState) {
        // Only the timers are stopped and the state is written; the flow being collected is not
        // stopped by this method.
        clearSilentTimeoutJobs()
        updatePluginState(pluginId, state)
    }

    /**
     * 清理静默监控的定时任务（不触发任何取消动作）。
     */
    private fun clearSilentTimeoutJobs() {
        preparationTimeoutJob?.cancel()
        preparationTimeoutJob = null
        executionTimeoutJob?.cancel()
        executionTimeoutJob = null
    }

    /**
     * ViewModel 销毁时停止自动隐藏，并取消正在执行的插件。
     */
    override fun onCleared() {
        super.onCleared()
        autoHideJob?.cancel()
        autoHideJob = null
        // A run still marked active is closed with a Canceled state, so the shared floatbarState
        // does not keep a busy slot that would block the next run.
        val currentPluginId = floatbarState.value.currentExecutingPlugin
        if (currentPluginId != null) {
            cancelCurrentExecution(currentPluginId, ExecuteState.Canceled("viewModel cleared"))
        }
        info("FloatingToolbarViewModel cleared", "FloatingToolbarViewModel")
    }

    /**
     * 根据第一个适用于前台应用的悬浮栏配置的插件生成默认插件列表，出错时返回空列表
     */
    private fun loadDefaultPlugins(): List<PluginUiData.UserPlugin> {
        var userPlugins: List<PluginUiData.UserPlugin> = emptyList()
        try {
            // The first toolbar that applies to the foreground app (its whitelist/blacklist)
            // supplies the plugins. If none applies, the result is an empty list.
            val foreground = GlobalAccessibilityFlow.foregroundPackage.value
            val defaultToolbar: FloatingBarConfig? = FloatbarManager.getAllToolbars().firstOrNull { it.isApplicableFor(foreground) }

            val pluginIds = defaultToolbar?.plugins ?: emptyList()
            // A plugin is kept if it is searchable or an image plugin, and only if its icon
            // resolves. The list can therefore be shorter than pluginIds.
            userPlugins = PluginsManagerV2.resolvePlugins(pluginIds)
                .filter { it.searchable() || it is LocalPlugin.ImageProcessPlugin }
                .mapNotNull { plugin ->
                    plugin.resolvePluginIcon()?.let { PluginUiData.UserPlugin(plugin, it) }
                }
        } catch (e: Exception) {
            // Any failure leaves userPlugins empty, so callers replace the list with nothing
            // rather than keep the old one.
            error("获取默认插件列表出错: ${e.message}", "FloatingToolbarViewModel")
            e.printStackTrace()
        }
        return userPlugins
    }

    /**
     * 截屏成功后关闭无障碍错误提示
     */
    internal fun resetPluginState() {
        // Only the guide flag changes; the window and island stay as they are.
        floatbarState.update {
            it.copy(showAccessibilityGuide = false)
        }
    }

    /**
     * 恢复窗口可见并清空瞬时标记
     */
    private fun showPluginState() {
        floatbarState.update {
            it.copy(
                isVisible = true,
                showAiFeaturesBlock = false,
                showTranslateBlock = false,
                showMenu = false,
                islandVisible = false
            )
        }
    }

    /** 无障碍截图失败后显示窗口、岛与无障碍错误提示 */
    private fun resetFailedState() {
        floatbarState.update {
            it.copy(
                isVisible = true,
                showAccessibilityGuide = true,
                islandVisible = true
            )
        }
    }

    /**
     * 清理瞬时标记：关闭 AI 功能块、翻译块与岛
     */
    private fun clearTransientFlags() {
        // showMenu is left as it is, unlike in showPluginState.
        floatbarState.update {
            it.copy(showAiFeaturesBlock = false, showTranslateBlock = false, islandVisible = false)
        }
    }

    /**
     * 岛状态判定：岛已显示时清理瞬时标记；否则在全局配置启用岛时显示岛，
     * 并在无障碍服务未开启时附带错误提示。
     */
    internal fun updateIslandState() {
        // A failing config read is treated like a missing config, which never shows the island.
        val globalConfig: FloatingToolbarGlobalConfig? = try {
            FloatbarManager.getGlobalConfig()
        } catch (_: Exception) {
            null
        }
        // Acts as a toggle. A hidden island is shown only when islandEnabled is set, and a shown
        // island is closed through clearTransientFlags, which also closes the AI and translate
        // blocks.
        if (!floatbarState.value.islandVisible) {
            if (globalConfig != null && globalConfig.islandEnabled) {
                floatbarState.update { it.copy(islandVisible = true) }
                val needsAccessError =
                    !AccessibilityController.isAccessibilityServiceEnabled(ContextUtil.getApplication())
                // The guide flag is set in a second update and is true only when the accessibility
                // service is off.
                floatbarState.update { it.copy(showAccessibilityGuide = needsAccessError) }
            }
        } else {
            clearTransientFlags()
        }
    }

    /**
     * 执行图片处理类插件的完整链路：状态初始化 → 无障碍检测 → 截屏 → 圆形裁剪 → 执行引擎。
     * 裁剪取消或执行失败时会结束当前插件并清理快照文件。
     */
    private suspend fun executeImagePlugin(
        plugin: LocalPlugin.ImageProcessPlugin,
        iconDrawable: Drawable?
    ) {
        // Same busy guard as in startPluginExecution, checked before hiding so that a rejected tap
        // leaves the window as it was.
        if (floatbarState.value.currentExecutingPlugin != null) {
            info("Image plugin execution already in progress", "FloatingToolbarViewModel")
            return
        }

        // 先临时隐藏悬浮窗口，避免截屏捕获到窗口自身；若原本不可见则跳过此步骤
        var shouldRestoreVisibility = floatbarState.value.isVisible
        // Remembers whether this call hid the window; only then is the window shown again and the
        // 160 ms wait spent.
        if (shouldRestoreVisibility) {
            floatbarState.update {
                it.copy(
                    isVisible = false,
                    showAiFeaturesBlock = false,
                    showTranslateBlock = false,
                    showMenu = false,
                    islandVisible = false
                )
            }
        }

        // Starts the 5000 ms preparation timer, which keeps running through the screenshot and the
        // crop until startExecutionTimeout replaces it.
        startPluginExecution(plugin.pluginId)

        // 等待隐藏动画走完再截屏
        if (shouldRestoreVisibility) delay(160)

        // 无障碍检测：辅助功能服务不可用时直接失败
        val application = ContextUtil.getApplication()
        // Without the service no screenshot can be taken, so the run ends as Failed before any
        // capture. Writes made later in this branch override flags set earlier.
        if (!AccessibilityController.isAccessibilityServiceEnabled(application)) {
            cancelCurrentExecution(plugin.pluginId, ExecuteState.Failed(getString2(R.string.capture_screen_failed)))
            resetFailedState()
            if (shouldRestoreVisibility) showPluginState()
            return
        }

        // 截屏阶段：通过无障碍服务请求全屏快照
        val screenshotResult = AccessibilityController.captureScreenshot()
        // 截屏完成后立即恢复窗口可见
        if (shouldRestoreVisibility) {
            showPluginState()
            // Cleared so the window is not shown a second time later in this call.
            shouldRestoreVisibility = false
        }

        if (screenshotResult == null) {
            resetFailedState()
            cancelCurrentExecution(plugin.pluginId, ExecuteState.Failed(getString2(R.string.capture_failed)))
            return
        }

        // A usable screenshot shows the service works, so any guide left from an earlier failure
        // is closed.
        resetPluginState()

        // 图标持久化到应用缓存目录，供裁剪窗口显示；
        // 通过 intrinsic 尺寸 + Canvas 绘制，保证复合图标也能得到完整像素
        val cropIconPath = iconDrawable?.let { d ->
            val w = d.intrinsicWidth.takeIf { it > 0 } ?: 96
            // Drawables without an intrinsic size report -1, so each side falls back to 96 px; a
            // drawable 48 wide with no height gives a 48x96 bitmap.
            val h = d.intrinsicHeight.takeIf { it > 0 } ?: 96
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // The bounds must match the canvas, or the drawable would draw at its previous bounds.
            d.setBounds(0, 0, canvas.width, canvas.height)
            d.draw(canvas)
            // Saving is best effort: a failure is logged and yields a null path, and the crop
            // still starts with that null icon path.
            runCatching {
                val dir = File(ContextUtil.getApplication().cacheDir, "floatbar/icons").apply { mkdirs() }
                // createTempFile gives each call its own file name, so saved icons never overwrite
                // one another.
                val file = File.createTempFile("icon_", ".png", dir)
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                file.absolutePath
            }.onFailure {
                error("Save icon for crop failed: ${it.message}", "FloatingToolbarViewModel")
            }.getOrNull()
        }

        // 裁剪阶段：用户框选或确认裁剪内容
        val cropResult = FloatbarCircleCropController.cropScreenshot(
            context = application,
            sourceScreenshot = screenshotResult,
            pluginName = plugin.pluginName,
            pluginIconPath = cropIconPath
        )

        // Both branches schedule cleanup of the screenshot file, since later steps use only the
        // crop result.
        if (cropResult == null) {
            // 裁剪返回 null 时取消插件并清理截屏快照
            cancelCurrentExecution(plugin.pluginId, ExecuteState.Canceled(getString2(R.string.capture_cancelled)))
            AccessibilityController.scheduleCleanup(screenshotResult.backingFile)
        } else {
            AccessibilityController.scheduleCleanup(screenshotResult.backingFile)
            try {
                // Sets Processing before the flow starts, which drops the preparation timer and
                // starts the 15000 ms execution timer.
                startExecutionTimeout(plugin.pluginId)
                // The cropped image reaches the engine as a URI string, in the place where text
                // plugins pass the selected text.
                executeFlow(plugin, cropResult.uri.toString(), SOURCE.FLOATBAR)
                    .onCompletion {
                        // 收集结束后清理裁剪快照
                        AccessibilityController.scheduleCleanup(cropResult.backingFile)
                    }
                    .collect { dispatchResultState(plugin.pluginId, it) }
            } catch (e: Exception) {
                // Errors from executeFlow or from collection end the run as Failed, with the
                // exception message or a fixed text when that message is null.
                error("Execute image plugin failed: ${e.message}", "FloatingToolbarViewModel")
                cancelCurrentExecution(plugin.pluginId, ExecuteState.Failed(e.message ?: "Unknown error"))
                AccessibilityController.scheduleCleanup(cropResult.backingFile)
            } finally {
                if (shouldRestoreVisibility) showPluginState()
            }
        }
    }

}
