/*
 * Previews a two-plugin group drawn by VerticalPluginGroup, which gets only the group, a no-op
 * click handler and a row limit of five. It is given no customized settings.
 */
package taldeto.fast.component.plugin

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Search
import taldeto.fast.R
import taldeto.fast.ext.loadTintedDrawable

@Preview(name = "竖向带有简介的极简插件分组", showBackground = true)
@Composable
private fun PluginItemVerticalCleanGroupPreview() {
    // The non-null assertion throws when loadTintedDrawable returns null, so each of the two loads
    // here can fail the preview.
    val state = PluginItemUiState(
        showName = "小红书搜索",
        showIcon = loadTintedDrawable(R.drawable.xhs)!!,
        subIcon = Lucide.Search,
        pluginId = "",
        pluginStatus = PluginItemUiStatus.SUCCESS
    )
    // The second entry repeats the values of state inline, giving the group two matching items
    // under one group name.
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
    VerticalPluginGroup(
        group = state1,
        onPluginClick = {},
        maxItemsInEachRow = 5
    )
}
