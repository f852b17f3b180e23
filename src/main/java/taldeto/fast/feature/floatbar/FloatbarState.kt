/*
 * Holds the floating bar's UI state in one process-wide flow: code changes the bar by replacing
 * the value in floatbarState, and observers collect the read-only floatbarStateFlow. It starts
 * visible, with no text, no plugins and every panel closed.
 */
package taldeto.fast.feature.floatbar

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import taldeto.fast.feature.floatbarmanage.model.FloatingIslandPluginDisplayStyle

/**
 * 悬浮岛 UI 状态
 */
val floatbarState = MutableStateFlow(
    FloatbarUiState(
        isVisible = true,
        selectedText = "",
        plugins = emptyList(),
        pluginStates = emptyMap(),
        position = 0 to 0,
        currentExecutingPlugin = null,
        autoHideEnabled = false,
        showAiFeaturesBlock = false,
        showTranslateBlock = false,
        showMenu = false,
        showAccessibilityGuide = false,
        floatbarExpanded = false,
        pluginDisplayStyle = FloatingIslandPluginDisplayStyle.ICON_AND_NAME,
    )
)
/**
 * Setting a copy equal to the current value emits nothing, because StateFlow skips equal values.
 */
val floatbarStateFlow: StateFlow<FloatbarUiState> = floatbarState.asStateFlow()
