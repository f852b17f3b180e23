/*
 * Previews a single success-state plugin through PluginItemOnlyIcon. It passes only the item state
 * and a no-op click handler.
 */
package taldeto.fast.component.plugin

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Search
import taldeto.fast.R
import taldeto.fast.ext.loadTintedDrawable

@Preview(name = "只有图标的九宫格插件", showBackground = true)
@Composable
private fun PluginItemOnlyIconPreview() {
    // If loadTintedDrawable returns null, the !! assertion throws and the preview fails.
    val state = PluginItemUiState(
        showName = "小红书搜索",
        showIcon = loadTintedDrawable(R.drawable.xhs)!!,
        subIcon = Lucide.Search,
        pluginId = "",
        pluginStatus = PluginItemUiStatus.SUCCESS
    )
    PluginItemOnlyIcon(
        pluginUiState = state,
        onClick = {}
    )
}
