/*
 * Adds one lazy-list item that shows a group's plugins under an expand-and-fade animation. The
 * item is visible while the shared expanded map holds true for the block id, or has no entry for
 * it.
 */
package taldeto.fast.feature.main.pages

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue

import taldeto.fast.component.plugin.PluginGroupUiState
import taldeto.fast.feature.main.PluginViewModel
import taldeto.fast.feature.settings.customize.CustomizeUiState

internal fun LazyListScope.pluginGroupBodyItem(
    blockId: String,
    expandedStates: State<Map<String, Boolean>>,
    group: PluginGroupUiState,
    searchVm: PluginViewModel,
    customizeStates: State<CustomizeUiState>
) {
    item {
        // The state is read inside the item, so a change to the map recomposes this item and not
        // the list builder.
        val expanded by expandedStates
        // A missing entry counts as expanded, which matches the default the header uses to pick
        // its chevron.
        AnimatedVisibility(
            visible = expanded[blockId] ?: true,
            enter = expandVertically() + fadeIn(),
            exit = shrinkVertically() + fadeOut()
        ) {
            PluginGroupAnimatedContent(
                group = group,
                searchVm = searchVm,
                customizeState = customizeStates
            )
        }
    }
}
