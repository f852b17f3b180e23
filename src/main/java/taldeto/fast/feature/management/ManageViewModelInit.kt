/*
 * Loads the groups with the loading flag shown. If the intent names a target plugin ID, it then
 * selects that plugin and opens it for editing.
 */
package taldeto.fast.feature.management

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun ManageViewModel.init(hostActivity: PluginManageActivity) {
    viewModelScope.launch {
        loadPlugins(true)

        // Read target plugin ID from intent and select it
        val targetPluginId = hostActivity.intent.getStringExtra("key_target_plugin_id")
        if (!targetPluginId.isNullOrEmpty()) {
            // Groups are searched in list order and the first plugin with that ID wins. If nothing
            // matches, the selection is left unchanged.
            for (group in groups.value) {
                val plugin = group.plugins.firstOrNull { it.pluginId == targetPluginId }
                if (plugin != null) {
                    selectedPlugin.value = plugin
                    editingPlugin.value = plugin
                    break
                }
            }
        }
    }
}
