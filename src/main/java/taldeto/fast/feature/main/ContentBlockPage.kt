/*
 * Renders one page of the main pager by looking up the control panel item at the page index and
 * choosing a page composable from its type. The caller passes every view model any page might
 * need, and each branch forwards only the ones its page uses. The item list is read through State,
 * so a change to the list recomposes the page with the new mapping.
 */
package taldeto.fast.feature.main

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import taldeto.fast.feature.main.pages.HomepagePage
import taldeto.fast.feature.main.pages.TaskPage
import taldeto.fast.feature.main.pages.translatePage
import taldeto.fast.feature.mlkit.translate.TranslateViewModel
import taldeto.fast.feature.settings.customize.PluginPageCustomizeViewModel
import taldeto.fast.feature.task.TaskViewModel
import taldeto.fast.plugin.LocalPickerViewModel

/**
 * 內容頁包裝器，將頁面索引映射至實際頁面。
 * 根據頁面項類型渲染正確的頁面內容。
 *
 * 使用控制面板項目列表進行頁面類型映射。
 *
 * @param page 目前頁面索引
 */
@Composable
internal fun PagerScope.ContentBlockPage(
    page: Int,
    isPluginPageEnabled: Boolean,
    pluginViewModel: PluginViewModel,
    activity: AppCompatActivity,
    pluginCustomizeViewModel: PluginPageCustomizeViewModel,
    mainViewModel: MainViewModel,
    translateViewModel: TranslateViewModel,
    homepageViewModel: HomepageViewModel,
    taskViewModel: TaskViewModel,
    localPickerViewModel: LocalPickerViewModel,
    controlPanelItemsState: State<List<ControlPanelItemData>>
) {
    // 根據頁面索引獲取頁面項類型；索引無效時顯示提示而非崩潰。
    val pageItem = controlPanelItemsState.value.getOrNull(page)
    // A null pageItem, from a negative index or one past the list end, has a null type and falls
    // to else, as does any type not listed here; for example page 5 with four items shows the
    // fallback text.
    when (pageItem?.type) {
        // 首頁
        ControlPanelItemType.Homepage -> HomepagePage(mainViewModel, homepageViewModel)

        // 插件頁
        ControlPanelItemType.Plugin -> PluginPageSection(isPluginPageEnabled, pluginViewModel, activity, pluginCustomizeViewModel)

        // 任務頁
        ControlPanelItemType.Task -> TaskPage(taskViewModel, localPickerViewModel)

        // 翻譯頁
        ControlPanelItemType.Translate -> translatePage(mainViewModel, translateViewModel)

        else -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The fallback fills the page and centres the bad index, so an out-of-range page shows
            // up on screen instead of crashing.
            Text("Invalid Page Index: $page")
        }
    }
}
