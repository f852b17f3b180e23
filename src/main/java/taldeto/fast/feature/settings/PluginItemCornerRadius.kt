/*
 * Three fixed corner radii, each entry carrying its Dp value directly.
 */
package taldeto.fast.feature.settings

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Corner radius presets of a plugin item.
 */
enum class PluginItemCornerRadius(val radius: Dp) {
    SMALL(8.dp),
    DEFAULT(16.dp),
    LARGE(24.dp),
}
