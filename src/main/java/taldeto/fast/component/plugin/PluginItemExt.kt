package taldeto.fast.component.plugin

import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Scan
import com.composables.icons.lucide.Search
import com.composables.icons.lucide.Send
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.plugin.TypeIcon
import taldeto.fast.plugin.resolvePluginIcon

/**
 * Creates a [PluginItemUiState] from a [LocalPlugin]
 *
 * @param pluginStatus The status of the plugin item
 * @return The UI state of the plugin item
 */
fun LocalPlugin.createUiState(pluginStatus: PluginItemUiStatus): PluginItemUiState =
    PluginItemUiState(
        showName = this.briefName.ifEmpty { this.pluginName },
        showIcon = this.resolvePluginIcon(),
        subIcon = when (this.typeIcon) {
            // NONE and DEFAULT share the search icon, so a plugin with no declared type still gets
            // a visible vector icon. The when covers every TypeIcon case; a new case must be added
            // here.
            TypeIcon.NONE -> Lucide.Search
            TypeIcon.DEFAULT -> Lucide.Search
            // QRCODE plugins show a scan icon so they read as scanners rather than searches.
            TypeIcon.QRCODE -> Lucide.Scan
            TypeIcon.INTENT -> Lucide.Send
        },
        pluginId = this.pluginId,
        pluginStatus = pluginStatus
    )
