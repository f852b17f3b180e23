/*
 * Loads the plugins the selector offers and fills the editor's eight slots. The list is fetched on
 * the IO dispatcher and kept in allPlugins. slotPlugins is then built from existingPluginIds, a
 * copy is published, and refreshAvailablePlugins runs. mutablePluginsLoading stays true for the
 * whole call and is reset in finally, even after a failure.
 */
package taldeto.fast.feature.floatbarmanage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import taldeto.android.logger.info
import taldeto.android.logger.warn
import taldeto.android.util.ContextUtil
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.plugin.LocalPlugin

internal class InitializePluginSelectorAction(
    private val model: FloatbarManageViewModel,
    private val existingPluginIds: List<String>,
) {
    suspend fun run() {
        model.mutablePluginsLoading.value = true
        try {
            // Searchable plugins are kept, and ImageProcessPlugin is kept whether it is searchable
            // or not.
            val plugins = withContext(Dispatchers.IO) {
                PluginsManagerV2.instance.getAllPlugins()
                    .filter { it.searchable() || it is LocalPlugin.ImageProcessPlugin }
            }
            model.allPlugins = plugins

            // 编辑模式：预填插槽，并验证插件是否仍存在
            if (existingPluginIds.isNotEmpty()) {
                val pluginMap = model.allPlugins.associateBy { it.pluginId }
                // Ids past the eighth are ignored. An id with no loaded plugin becomes null in
                // place, so ids [a, gone, b] give [A, null, B, null, null, null, null, null].
                model.slotPlugins = Array(8) { index ->
                    if (index < existingPluginIds.size) {
                        pluginMap[existingPluginIds[index]]
                    } else {
                        null
                    }
                }
            } else {
                model.slotPlugins = arrayOfNulls(8)
            }

            // copyOf means later writes to slotPlugins don't change the array already published.
            model.mutablePluginSlots.value = model.slotPlugins.copyOf()
            // 初始化可用插件（排除已预填的）
            model.refreshAvailablePlugins()

            info(getString2(R.string.plugins_loaded, model.allPlugins.size), model.tag)
        } catch (e: Exception) {
            warn(ContextUtil.getContext().getString(R.string.plugin_loading_failed, e.message), model.tag)
            model.mutableErrorMessage.value = ContextUtil.getContext().getString(R.string.plugin_error, e.message)
        } finally {
            model.mutablePluginsLoading.value = false
        }
    }
}
