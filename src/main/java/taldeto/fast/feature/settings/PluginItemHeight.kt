/*
 * Fixed size presets kept as raw ints and converted to Dp when read.
 */
package taldeto.fast.feature.settings

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Size presets of a plugin item: row height, icon size and label font size.
 */
enum class PluginItemHeight(val height: Int, private val icon: Int, val fontSize: Int) {
    SMALL(30, 18, 12),
    DEFAULT(36, 22, 13),
    LARGE(44, 28, 14);

    /**
     * For example, DEFAULT reads as 36.dp; icon is private, so callers only get iconSize.
     */
    val heightSize: Dp get() = height.dp

    val iconSize: Dp get() = icon.dp
}
