/*
 * Previews a two-plugin group drawn by SimplePluginGroup, which gets only the group, a no-op click
 * handler and a row limit of five. It is given no customized settings.
 */
package taldeto.fast.component.plugin

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Search
import taldeto.fast.R
import taldeto.fast.ext.loadTintedDrawable

@Preview(name = "只有图标的九宫格插件分组", showBackground = true)
@Composable
private fun PluginItemOnlyIconGroupPreview() {
    // The non-null assertion throws if loadTintedDrawable returns null, so a missing drawable
    // fails the preview instead of rendering without an icon.
    val state = PluginItemUiState(
        showName = "小红书搜索",
        showIcon = loadTintedDrawable(R.drawable.xhs)!!,
        subIcon = Lucide.Search,
        pluginId = "",
        pluginStatus = PluginItemUiStatus.SUCCESS
    )
    // The second entry is built inline with the same values as state, so the group holds two
    // matching items.
    val state1 = PluginGroupUiState(
        plugins = listOf(
            state,
            PluginItemUiState(
                showName = "小红书搜索",
                showIcon = loadTintedDrawable(R.drawable.xhs)!!,
                subIcon = Lucide.Search,
                pluginId = "",
                pluginStatus = PluginItemUiStatus.SUCCESS
            ),
        ),
        name = "测试分组"
    )
    SimplePluginGroup(
        group = state1,
        onPluginClick = {},
        maxItemsInEachRow = 5
    )
}
