/*
 * Models management list rows as group headers or plugin entries, each carrying a string key.
 */
package taldeto.fast.feature.management

import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.plugin.LocalPlugin

sealed interface ManageListItem {
    val key: String

    data class GroupHeader(
        val group: LocalPluginGroup
    ) : ManageListItem {
        override val key: String = "group_${group.groupName}"
    }

    data class PluginItem(
        val plugin: LocalPlugin,
        val groupName: String
    ) : ManageListItem {
        /**
         * Adding groupName keeps keys distinct when one plugin id sits in several groups.
         */
        override val key: String = "plugin_${groupName}_${plugin.pluginId}"
    }
}
