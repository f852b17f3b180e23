/*
 * Previews one plugin laid out as a row, pairing a fixed success-state item with customized
 * settings that show both icon and name and turn the background off.
 */
package taldeto.fast.component.plugin

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Search
import taldeto.fast.R
import taldeto.fast.ext.loadTintedDrawable
import taldeto.fast.feature.settings.customize.PluginDisplayMode

@Preview(name = "横向带有简介的九宫格插件", showBackground = true)
@Composable
private fun PluginItemHorizontalPreview() {
    val state = PluginItemUiState(
        showName = "小红书搜索",
        showIcon = loadTintedDrawable(R.drawable.xhs)!!,
        subIcon = Lucide.Search,
        pluginId = "",
        pluginStatus = PluginItemUiStatus.SUCCESS
    )
    // Customized fields left unset keep their defaults, so icon size, height, font size and corner
    // radius come from the DEFAULT presets.
    PluginItemRow(
        pluginUiState = state,
        customizedState = PluginItemCustomizedUiState(
            pluginDisplayMode = PluginDisplayMode.SHOW_BOTH,
            showBackground = false
        ),
        onClick = {}
    )
}
