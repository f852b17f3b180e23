package taldeto.fast.feature.floatbar

import taldeto.fast.feature.floatbarmanage.model.FloatingIslandPluginDisplayStyle
import taldeto.fast.plugin.ExecuteState

/**
 * 悬浮岛 UI 状态
 */
data class FloatbarUiState(
    val isVisible: Boolean,
    val selectedText: String,
    val plugins: List<PluginUiData>,
    val pluginStates: Map<String, ExecuteState>,
    val position: Pair<Int, Int>,
    val currentExecutingPlugin: String?,
    val autoHideEnabled: Boolean,
    val showAiFeaturesBlock: Boolean,
    val showTranslateBlock: Boolean,
    val showMenu: Boolean,
    val showAccessibilityGuide: Boolean,
    val floatbarExpanded: Boolean,
    val pluginDisplayStyle: FloatingIslandPluginDisplayStyle,
    val islandVisible: Boolean = false
)
