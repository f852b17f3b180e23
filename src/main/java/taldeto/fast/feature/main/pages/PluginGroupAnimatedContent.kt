package taldeto.fast.feature.main.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import taldeto.fast.component.plugin.PluginGroupUiState
import taldeto.fast.component.plugin.PluginItemUiState
import taldeto.fast.feature.main.PluginViewModel
import taldeto.fast.feature.settings.customize.CustomizeUiState

/**
 * 分组展开后的内容：根据页面样式渲染插件列表。
 */
@Composable
internal fun PluginGroupAnimatedContent(
    group: PluginGroupUiState,
    searchVm: PluginViewModel,
    customizeState: State<CustomizeUiState>
) {
    // Reads the customization state here, so a style change recomposes only the group content.
    val value = customizeState.value
    // Keyed on both view model and group, so a changed group object produces a new click handler
    // bound to it.
    val onPluginClick = remember(searchVm, group) { { plugin: PluginItemUiState -> searchVm.onItemClicked(group, plugin) } }
    val onLongClick = remember(searchVm) { { target: PluginGroupUiState -> searchVm.batchSearch(target) } }
    PluginItemForStyle(value, group, onPluginClick, onLongClick)
}
