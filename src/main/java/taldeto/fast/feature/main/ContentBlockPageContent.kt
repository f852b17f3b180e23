/*
 * Picks the composable for one pager page from the type of the control-panel item at that index,
 * so the page order follows the item list rather than fixed positions. Each branch receives only
 * the view models it needs. showHistory is read here, so a change in it recomposes the plugin
 * page.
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
import taldeto.fast.feature.mlkit.translate.TranslateViewModel
import taldeto.fast.feature.settings.customize.CustomizeHomepageViewModel
import taldeto.fast.feature.task.TaskViewModel
import taldeto.fast.plugin.LocalPickerViewModel
import taldeto.fast.feature.main.component.HomepagePage
import taldeto.fast.feature.main.component.TaskPage
import taldeto.fast.feature.main.component.TranslatePage

@Composable
fun PagerScope.ContentBlockPageContent(
    page: Int,
    customizingPlugins: Boolean,
    pluginVm: PluginViewModel,
    activity: AppCompatActivity,
    customizeHomepageVm: CustomizeHomepageViewModel,
    mainVm: MainViewModel,
    translateVm: TranslateViewModel,
    homepageVm: HomepageViewModel,
    taskVm: TaskViewModel,
    pluginPickerVm: LocalPickerViewModel,
    controlPanelItems: State<List<ControlPanelItemData>>,
    showHistory: State<Boolean>
) {
    // getOrNull gives null when the list is shorter than the pager's page index (for example page
    // 3 with two items), and that case falls to the else branch instead of throwing.
    when (controlPanelItems.value.getOrNull(page)?.type) {
        ControlPanelItemType.Plugin ->
            PluginPanelContent(
                customizingPlugins,
                showHistory.value,
                pluginVm,
                activity,
                customizeHomepageVm
            )

        ControlPanelItemType.Translate ->
            TranslatePage(mainVm, translateVm)

        ControlPanelItemType.Homepage ->
            HomepagePage(mainVm, homepageVm)

        ControlPanelItemType.Task ->
            TaskPage(taskVm, pluginPickerVm)

        else ->
            Box(
                Modifier.fillMaxSize(),
                Alignment.Center
            ) {
                Text("Invalid Page Index: ${page}")
            }
    }
}
