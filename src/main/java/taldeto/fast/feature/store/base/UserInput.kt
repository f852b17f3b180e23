package taldeto.fast.feature.store.base

import taldeto.fast.bean.PluginCategory
import taldeto.fast.ext.AppInfo

/**
 * The custom deeplink form of the store page: the plugin's name, the app it opens, the deeplink
 * and the placeholder in it that the input text replaces.
 */
data class UserInput(
    val name: String?,
    val app: AppInfo?,
    val deeplink: String?,
    val replacement: String?,
    val query: List<String>,
    val categories: List<PluginCategory> = emptyList(),
)
