package taldeto.fast.component.plugin

import androidx.compose.ui.unit.Dp
import taldeto.fast.feature.settings.PluginItemCornerRadius
import taldeto.fast.feature.settings.PluginItemHeight
import taldeto.fast.feature.settings.customize.PluginDisplayMode

/**
 * UI State for customized settings
 *
 * @param pluginIconSize Icon size of the plugin item
 * @param pluginHeightSize Height size of the plugin item
 * @param pluginFontSize Font size of the plugin item
 * @param pluginCornerRadius Corner radius of the plugin item
 * @param pluginDisplayMode Display mode of the plugin item
 * @param showBackground Show background of the plugin item
 */
data class PluginItemCustomizedUiState(
    val pluginIconSize: Dp = PluginItemHeight.DEFAULT.iconSize,
    val pluginHeightSize: Dp = PluginItemHeight.DEFAULT.heightSize,
    val pluginFontSize: Int = PluginItemHeight.DEFAULT.fontSize,
    val pluginCornerRadius: Dp = PluginItemCornerRadius.DEFAULT.radius,
    val pluginDisplayMode: PluginDisplayMode = PluginDisplayMode.SHOW_BOTH,
    val showBackground: Boolean = true
)
