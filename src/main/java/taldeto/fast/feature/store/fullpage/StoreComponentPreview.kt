/*
 * Renders one PluginItem from a hand-built deeplink plugin and a stub search callback, with no
 * real store data behind it.
 */
package taldeto.fast.feature.store.fullpage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import taldeto.fast.bean.PluginCategory
import taldeto.fast.plugin.LocalPlugin

@Composable
private fun StoreComponentPreview() {
    val fakeCategory = PluginCategory.OTHER
    // The placeholder value matches the token at the end of the deeplink's query string, and both
    // icon and searchLambda are left null.
    val mockPlugin = LocalPlugin.DeeplinkPlugin(
        id = "123",
        titleName = "小红书搜索",
        packageName = "com.mock.app",
        appName = "小红书",
        icon = null,
        deeplink = "https://www.google.com/search?q=selected_text",
        placeholder = "selected_text",
        tags = listOf(fakeCategory),
        searchLambda = null,
    )

    // 构造简单的搜索回调
    val mockSearch: (String, String) -> String = remember {
        { content: String, query: String ->
            "内容：$content\n查询：$query"
        }
    }

    // The item is marked almost installed, and the remembered stub echoes its two arguments as two
    // labelled lines, so ("a", "b") gives a line ending in a, then a line ending in b.
    PluginItem(
        plugin = mockPlugin,
        isAlmostInstalled = true,
        onSearch = mockSearch,
    )
}
