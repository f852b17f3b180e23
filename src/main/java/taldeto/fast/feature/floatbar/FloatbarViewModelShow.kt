/*
 * Shows the floatbar at the given position. It rebuilds the visible plugins and reads the global
 * display style and the accessibility service status. It writes all of them into the state in one
 * copy, then starts a ten-second auto-hide timer.
 */
package taldeto.fast.feature.floatbar

import taldeto.android.logger.info
import taldeto.android.util.ContextUtil
import taldeto.fast.feature.accessibility.AccessibilityController
import taldeto.fast.feature.floatbarmanage.FloatbarManager

internal fun FloatbarViewModel.showBody(position: Pair<Int, Int>) {
    val visiblePlugins = FloatbarViewModel.buildPluginList(this)
    val globalConfig = FloatbarManager.getGlobalConfig()
    val accessibilityEnabled = AccessibilityController.isAccessibilityServiceEnabled(ContextUtil.application)
    // The translate block is shown only while the accessibility service is off.
    val hideFullScreen = !accessibilityEnabled

    info("Showing floatbar with ${visiblePlugins.size} plugins", "FloatingToolbarViewModel")

    val currentState = _floatbarState.value
    _floatbarState.value = currentState.copy(
        plugins = visiblePlugins,
        position = position,
        showTranslateBlock = hideFullScreen,
        pluginDisplayStyle = globalConfig.pluginDisplayStyle
    )

    startAutoHideTimer(10000L)
}
