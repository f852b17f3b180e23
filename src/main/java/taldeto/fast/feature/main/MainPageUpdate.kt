/*
 * Packages the main page as a zero-argument composable function object. The constructor captures
 * every view model and the activity, and invoke hands them unchanged to MainPage on each
 * composition.
 */
package taldeto.fast.feature.main

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import taldeto.fast.feature.mlkit.translate.TranslateViewModel
import taldeto.fast.feature.settings.customize.CustomizeHomepageViewModel
import taldeto.fast.feature.task.TaskViewModel
import taldeto.fast.plugin.LocalPickerViewModel

private class MainPageUpdate(
    private val mainVm: MainViewModel,
    private val homepageVm: HomepageViewModel,
    private val pluginVm: PluginViewModel,
    private val customizeVm: CustomizeViewModel,
    private val translateVm: TranslateViewModel,
    private val customizeHomepageVm: CustomizeHomepageViewModel,
    private val taskVm: TaskViewModel,
    private val pluginPickerVm: LocalPickerViewModel,
    private val activity: AppCompatActivity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arguments are passed by position, so this order must follow MainPage's parameter list
        // exactly.
        MainPage(
            mainVm,
            homepageVm,
            pluginVm,
            customizeVm,
            translateVm,
            customizeHomepageVm,
            taskVm,
            pluginPickerVm,
            activity
        )
    }

}
