/*
 * Maps each list item to a string key, using a header_ or plugin_ prefix so headers and plugins
 * never share a key.
 */
package taldeto.fast.feature.management

internal object ItemKey : (ManageListItem) -> String {
    override fun invoke(item: ManageListItem): String {
        return when (item) {
            is ManageListItem.GroupHeader -> "header_${item.group.groupName}"
            is ManageListItem.PluginItem -> "plugin_${item.groupName}_${item.plugin.pluginId}"
        }
    }
}
