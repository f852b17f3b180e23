/*
 * The items the bar shows: user plugins with an optional icon, plus two built-in singletons.
 */
package taldeto.fast.feature.floatbar

import android.graphics.drawable.Drawable
import taldeto.fast.plugin.LocalPlugin

sealed class PluginUiData {
    data class UserPlugin(val plugin: LocalPlugin, val icon: Drawable?) : PluginUiData()
    object BuildInAIFeaturesPlugin : PluginUiData()
    object BuildInTranslatePlugin : PluginUiData()
}
