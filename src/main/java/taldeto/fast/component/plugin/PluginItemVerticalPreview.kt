/*
 * Previews one plugin as a vertical card, combining a success-state item with customized settings
 * that set a 48dp icon and 12dp corners, show both icon and name, and drop the background.
 */
package taldeto.fast.component.plugin

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Search
import taldeto.fast.R
import taldeto.fast.ext.loadTintedDrawable
import taldeto.fast.feature.settings.customize.PluginDisplayMode

@Preview(name = "竖向带有简介的插件", showBackground = true)
@Composable
private fun PluginItemVerticalPreview() {
    val state =  PluginItemUiState(
        showName = "小红书搜索",
        showIcon = loadTintedDrawable(R.drawable.xhs)!!,
        subIcon = Lucide.Search,
        pluginId = "",
        pluginStatus = PluginItemUiStatus.SUCCESS
    )
    // Height and font size are not set here, so they keep the PluginItemHeight.DEFAULT values;
    // only icon size and corner radius are overridden.
    val customizedState = PluginItemCustomizedUiState(
        pluginIconSize = 48.dp,
        pluginCornerRadius = 12.dp,
        pluginDisplayMode = PluginDisplayMode.SHOW_BOTH,
        showBackground = false
    )
    VerticalPluginCard(
        pluginUiState = state,
        customizedState = customizedState,
        onClick = {}
    )
}
