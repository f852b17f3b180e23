/*
 * Keeps a floating overlay on screen for a service in one of two forms: a small draggable
 * collapsed window (the ball) and a full-screen expanded window. onServiceStart shows the ball and
 * subscribes to the shared floatbar state, and each emission runs a switch that hides one window
 * and shows the other. The switching flag makes these switches run one after another.
 * requestExpand and refreshOverlayByGlobalConfig drive that state from outside, and any
 * accessibility event forces a collapse. Window objects are rebuilt on every show and dropped on
 * every hide, so a null field means no window of that kind is held.
 */
package taldeto.fast.feature.floatbar

import android.annotation.SuppressLint
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import taldeto.android.floatingcompose.ComposeFloatingWindowManager
import taldeto.android.floatingcompose.DragCallback
import taldeto.android.floatingcompose.DragConfig
import taldeto.android.floatingcompose.FloatingWindowPositionStorage
import taldeto.android.floatingcompose.core.FloatingWindowParams
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.fast.feature.floatbar.components.CollapsedFloatContainer
import taldeto.fast.feature.floatbar.components.ExpandedFloatContainer
import taldeto.fast.feature.floatbarmanage.FloatbarManager
import taldeto.fast.service.ServiceDelegate
import taldeto.fast.theme.appTheme

/**
 * As a singleton, the object keeps window managers built from a context for as long as the process
 * lives, and the lint warning about that is suppressed here.
 */
@SuppressLint("StaticFieldLeak")
internal object FloatbarDelegate : ServiceDelegate() {
    private const val LOG_TAG = "FloatbarDelegate"

    /**
     * Set once by onServiceStart so the state collector is registered only once; nothing in this
     * object resets it.
     */
    private var started = false
    /**
     * Null whenever no collapsed window is held; the hide helpers clear it and showCollapsedWindow
     * replaces it.
     */
    private var collapsedWindow: ComposeFloatingWindowManager? = null
    private var expandedWindow: ComposeFloatingWindowManager? = null
    /**
     * Guards window switches: each branch of the collector polls it every 16 ms until it is false,
     * sets it before launching its switch, and clears it in a finally block.
     */
    private var switching = false

    var pluginStyle: Int? = null

    init {
        // Any accessibility event clears floatbarExpanded, and the collector started in
        // onServiceStart then runs its collapse branch.
        scope.launch {
            GlobalAccessibilityFlow.accessibilityEvents.collect { event ->
                floatbarState.update { current ->
                    current.copy(floatbarExpanded = false)
                }
            }
        }
    }

    fun onServiceStart() {
        if (started) return
        started = true
        info("Service start, showing floatbar...", LOG_TAG)
        // A failing config read here is swallowed, so the ball and the collector below still
        // start.
        runCatching {
            val config = FloatbarManager.getGlobalConfig()
            GlobalAccessibilityFlow.accessibilityEnabled.value = config.persistentBallEnabled
        }
        ensureCollapsedWindow()
        scope.launch {
            // Config is re-read on each emission, so if the island was turned off after the state
            // was set, an expanded state falls through to the collapse branch.
            floatbarStateFlow.collect { state ->
                val config = FloatbarManager.getGlobalConfig()
                if (state.floatbarExpanded && config.islandEnabled) {
                    // While a switch is in progress, a new emission waits for it to finish.
                    // A state that arrives during a switch is acted on once that switch ends.
                    while (switching) delay(16)
                    switching = true
                    scope.launch {
                        try {
                            // If an expanded window is already showing, the switch ends here and
                            // the ball is left as it is.
                            val exists = expandedWindow?.floatingWindowShowing == true
                            if (exists) {
                                return@launch
                            }
                            val collapsedShowing = collapsedWindow?.floatingWindowShowing == true
                            if (collapsedShowing) {
                                // Hiding also nulls collapsedWindow, so a later collapse builds a
                                // fresh ball instead of reusing this one.
                                hideCollapsedWindow("switch to expanded")
                            }
                            val context = resolveContext()
                            expandedWindow = ComposeFloatingWindowManager(context)
                            // Covers the whole screen from the top-left corner; FLAG_NOT_FOCUSABLE
                            // keeps it from taking key focus, and the layout flags let it extend
                            // over the full screen area.
                            val expandedParams = FloatingWindowParams(
                                width = WindowManager.LayoutParams.MATCH_PARENT,
                                height = WindowManager.LayoutParams.MATCH_PARENT,
                                x = 0,
                                y = 0,
                                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                        or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                        or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                        or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                                gravity = Gravity.START or Gravity.TOP
                            )
                            // Showing happens on the main dispatcher, and the field is re-read
                            // there so a window hidden in the meantime is not shown.
                            scope.launch(Dispatchers.Main) {
                                val win = expandedWindow ?: return@launch
                                val ctx = resolveContext()
                                win.show(
                                    context = ctx,
                                    content = {
                                        appTheme(false, false, false) {
                                            ExpandedFloatContainer(
                                                windowManager = win,
                                                onHide = {},
                                            )
                                        }
                                    },
                                    config = expandedParams
                                )
                            }
                        } finally {
                            switching = false
                        }
                    }
                } else {
                    while (switching) delay(16)
                    switching = true
                    scope.launch {
                        try {
                            // In the collapse branch the expanded window goes first, then the ball
                            // is shown or removed according to the current persistentBallEnabled.
                            val ballEnabled = FloatbarManager.getGlobalConfig().persistentBallEnabled
                            val exists = expandedWindow?.floatingWindowShowing == true
                            if (exists) {
                                hideExpandedWindow("switch to collapsed")
                            }
                            if (ballEnabled) {
                                // Checking whether the ball is showing avoids building a second
                                // one when one is already up.
                                val shown = collapsedWindow?.floatingWindowShowing == true
                                if (!shown) {
                                    showCollapsedWindow()
                                }
                            } else {
                                hideCollapsedWindow("persistent ball disabled")
                            }
                        } finally {
                            switching = false
                        }
                    }
                }
            }
        }

    }

    /**
     * Applies the current global config to the overlay: syncs the accessibility flag and the
     * plugin style into shared state, then rebuilds or removes the windows.
     */
    fun refreshOverlayByGlobalConfig() {
        try {
            val config = FloatbarManager.getGlobalConfig()
            GlobalAccessibilityFlow.accessibilityEnabled.value = config.persistentBallEnabled
            floatbarState.update { current ->
                current.copy(pluginDisplayStyle = config.pluginDisplayStyle)
            }
            if (config.persistentBallEnabled) {
                if (!started) {
                    onServiceStart()
                }
                // The ball is torn down and recreated rather than reused, so it picks up the
                // current config; if the start just above already showed a ball, that one is
                // replaced too.
                hideCollapsedWindow("refreshOverlayByGlobalConfig")
                ensureCollapsedWindow()
            } else {
                hideCollapsedWindow("persistent ball disabled")
            }
            // Clearing floatbarExpanded as well makes the collector run its collapse branch, so
            // the state does not point at a window that is gone.
            if (!config.islandEnabled) {
                hideExpandedWindow("island disabled")
                floatbarState.update { current ->
                    current.copy(floatbarExpanded = false)
                }
            }
        } catch (e: Exception) {
            error("Failed to refresh overlay by global config: ${e.message}", LOG_TAG)
        }
    }

    /**
     * Reading the config and the context happens outside the try, so a failure there reaches the
     * caller instead of being logged.
     */
    fun requestExpand() {
        val config = FloatbarManager.getGlobalConfig()
        val context = resolveContext()
        val canDraw = Settings.canDrawOverlays(context)
        if (!canDraw) {
            error("No overlay permission, please enable in settings", LOG_TAG)
            return
        }
        if (!config.islandEnabled) {
            info("Floating island disabled by config", LOG_TAG)
            return
        }
        try {
            if (!started) {
                onServiceStart()
            }
            // Only the state changes here; the collector started by onServiceStart does the actual
            // window switch.
            floatbarState.update { current ->
                current.copy(isVisible = true, floatbarExpanded = true)
            }
        } catch (e: Exception) {
            error("requestExpand failed: ${e.message}", LOG_TAG)
        }
    }

    /**
     * Shows the ball only when it is enabled, overlay permission is granted and no collapsed
     * window is already showing; every other case returns quietly or logs.
     */
    private fun ensureCollapsedWindow() {
        try {
            val cfg = FloatbarManager.getGlobalConfig()
            if (!cfg.persistentBallEnabled) return
            val context = resolveContext()
            val canDraw = Settings.canDrawOverlays(context)
            if (!canDraw) {
                error("No overlay permission, please enable in settings", LOG_TAG)
                return
            }
            val exists = collapsedWindow?.floatingWindowShowing == true
            if (exists) {
                return
            }
            showCollapsedWindow()
        } catch (e: Exception) {
            error("Error ensuring collapsed window: ${e.message}", LOG_TAG)
            e.printStackTrace()
        }
    }

    /**
     * Builds a new collapsed window manager on every call and overwrites any previous reference,
     * so callers check or hide first.
     */
    private fun showCollapsedWindow() {
        val context = resolveContext()
        collapsedWindow = ComposeFloatingWindowManager(context)
        collapsedWindow?.dragConfig = DragConfig(enabled = true, edgeSnapEnabled = true, edgeSnapThreshold = 80)
        collapsedWindow?.dragCallback = object : DragCallback {
            // Each drag end stores the position, and that stored position becomes the start
            // position for later shows.
            override fun onDragEnd(position: Pair<Int, Int>) {
                FloatingWindowPositionStorage.savePosition(
                    position.first,
                    position.second,
                )
            }
        }
        val positionKey = FloatingWindowPositionStorage.WindowType.FLOATBAR
        val savedPosition = FloatingWindowPositionStorage.savedPosition
        // Without a saved position the ball starts at x 0, 24 below the status bar; for example, a
        // 63 px status bar gives y 87.
        val position = savedPosition
            ?: run {
                val context = resolveContext()
                val statusBar = try {
                    // The status bar height comes from the platform dimen resource; a missing
                    // resource is turned into an exception so both failure paths share the same
                    // fallback.
                    val identifier = context.resources.getIdentifier("status_bar_height", "dimen", "android")
                    if (identifier <= 0) {
                        throw IllegalStateException("Status bar height resource not found")
                    }
                    context.resources.getDimensionPixelSize(identifier)
                } catch (e: Exception) {
                    // The fallback is 25 dp converted to pixels; for example, density 2.75 gives
                    // 68.75, truncated to 68.
                    error("Get status bar height failed: ${e.message}", "StatusBarUtil")
                    (25 * context.resources.displayMetrics.density).toInt()
                }
                Pair(0, statusBar + 24)
            }
        val params = FloatingWindowParams(
            width = WindowManager.LayoutParams.WRAP_CONTENT,
            height = WindowManager.LayoutParams.WRAP_CONTENT,
            x = position.first,
            y = position.second,
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            gravity = Gravity.START or Gravity.TOP
        )
        scope.launch(Dispatchers.Main) {
            val win = collapsedWindow ?: return@launch
            val ctx = resolveContext()
            win.show(
                context = ctx,
                content = {
                    appTheme(false, false, false) {
                        CollapsedFloatContainer(windowManager = win) {}
                    }
                },
                config = params
            )
            // A restored position is kept exactly as saved; only the default position is adjusted.
            if (savedPosition != null) return@launch
            // Without a saved position, center horizontally once the window has been measured
            var retry = 0
            // Polls the measured size up to 10 times, 16 ms apart, then centers horizontally; for
            // example, width 200 on a 1080 px screen gives x 440. If no size arrives, the ball
            // stays at x 0.
            while (retry < 10) {
                val size = win.getSize()
                if (size != null) {
                    val screenWidth = resolveContext().resources.displayMetrics.widthPixels
                    val x = (screenWidth - size.first) / 2
                    win.updatePosition(x, position.second)
                    break
                }
                delay(16)
                retry++
            }
        }
    }

    /**
     * Hides and drops the collapsed window; the finally clears the field even if hide throws, so
     * the next show starts from a new manager.
     */
    private fun hideCollapsedWindow(reason: String) {
        try {
            collapsedWindow?.hide()
            info("Collapsed window hidden (reason: $reason)", LOG_TAG)
        } catch (e: Exception) {
            error("Error hiding collapsed window: ${e.message}", LOG_TAG)
        } finally {
            collapsedWindow = null
        }
    }

    /**
     * Does the same for the expanded window: whether or not hide succeeds, the field ends null and
     * a later expand builds a new manager.
     */
    private fun hideExpandedWindow(reason: String) {
        try {
            expandedWindow?.hide()
            info("Expanded window hidden (reason: $reason)", LOG_TAG)
        } catch (e: Exception) {
            error("Error hiding expanded window: ${e.message}", LOG_TAG)
        } finally {
            expandedWindow = null
        }
    }
}
