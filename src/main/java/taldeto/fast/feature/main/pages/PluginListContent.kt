/*
 * Builds the plugin page list from shared state. Each group in groups adds a header item and a
 * separate items entry, and one activity-bound footer goes last. The header and items entry
 * receive the same groupKey and the same expanded map, while selected goes only to the items
 * entry.
 */
package taldeto.fast.feature.main.pages

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import taldeto.fast.component.plugin.PluginGroupUiState
import taldeto.fast.feature.main.PluginViewModel

class PluginListContent(
    val groups: MutableState<List<PluginGroupUiState>>,
    val pluginViewModel: PluginViewModel,
    val expanded: MutableState<Map<String, Boolean>>,
    val selected: MutableState<Map<String, Boolean>>,
    val activity: AppCompatActivity,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        groups.value.forEach { group ->
            val groupKey = "plugin_group_${group.name}"
            // 分组头
            scope.item {
                PluginGroupHeaderContent(
                    groupKey = groupKey,
                    pluginViewModel = pluginViewModel,
                    group = group,
                    expanded = expanded,
                )
            }
            scope.item {
                PluginGroupItemsContent(
                    groupKey = groupKey,
                    expanded = expanded,
                    group = group,
                    pluginViewModel = pluginViewModel,
                    selected = selected,
                )
            }
        }
        // The footer is added after the loop, so it stays last and is still shown when groups is
        // empty.
        scope.item { PluginActivityFooter(activity) }
    }
}
