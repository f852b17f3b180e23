/*
 * Holds the plugin panel's two flags, the plugin view model, the activity and the homepage
 * customization view model, and renders PluginPanelContent with them whenever the lambda is
 * invoked.
 */
package taldeto.fast.feature.main

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import taldeto.fast.feature.settings.customize.CustomizeHomepageViewModel

private class PluginPanelContentUpdate(
    private val customizingPlugins: Boolean,
    private val showHistory: Boolean,
    private val pluginVm: PluginViewModel,
    private val activity: AppCompatActivity,
    private val customizeHomepageVm: CustomizeHomepageViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Named arguments keep each flag bound to its own parameter whatever their declaration
        // order.
        PluginPanelContent(

            customizingPlugins = customizingPlugins,
            showHistory = showHistory,
            pluginVm = pluginVm,
            activity = activity,
            customizeHomepageVm = customizeHomepageVm,
        )
    }

}
