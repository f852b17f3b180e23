/*
 * Flattens the plugin groups held in a Compose state into one display list, where each group adds
 * a header item followed by one item per plugin tagged with that group's name. It is a no-argument
 * function object, so each call rebuilds the list from the state's current value.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.getValue

internal class DisplayItemsBuilder(
    pluginGroupsState: androidx.compose.runtime.MutableState<kotlin.collections.List<taldeto.fast.kv.LocalPluginGroup>>
) : kotlin.jvm.internal.Lambda<kotlin.collections.List<ManageListItem>>(0),
    kotlin.jvm.functions.Function0<kotlin.collections.List<ManageListItem>> {
    private val pluginGroupsDelegate: androidx.compose.runtime.State<kotlin.collections.List<taldeto.fast.kv.LocalPluginGroup>> =
        pluginGroupsState

    override fun invoke(): kotlin.collections.ArrayList<ManageListItem> {
        val list: kotlin.collections.ArrayList<ManageListItem> = kotlin.collections.ArrayList()
        val pluginGroups: kotlin.collections.List<taldeto.fast.kv.LocalPluginGroup> by this
            .pluginGroupsDelegate
        // Groups keep their order and empty groups still get a header; for example, groups A [p1,
        // p2] and B [] give Header(A), Plugin(p1, A), Plugin(p2, A), Header(B).
        for (group in pluginGroups) {
            list.add(ManageListItem.GroupHeader(group))
            for (plugin in group.plugins) {
                list.add(ManageListItem.PluginItem(
                    plugin,
                    group.groupName
                ))
            }
        }
        return list
    }
}
