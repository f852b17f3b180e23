/*
 * Turns a tap on a plugin item into HomepageViewModel.onPluginClicked, tagged with an execute
 * source chosen by kind.
 */
package taldeto.fast.feature.main.pages

import taldeto.fast.component.plugin.PluginItemUiState
import taldeto.fast.feature.main.HomepageViewModel
import taldeto.fast.feature.main.PluginExecuteSource

class PluginExecuteAction(
    private val viewModel: HomepageViewModel,
    private val kind: Int,
) : (PluginItemUiState) -> Unit {
    override fun invoke(item: PluginItemUiState) = viewModel.onPluginClicked(
        when (kind) {
            0 -> PluginExecuteSource.FromInspireMatcher
            1 -> PluginExecuteSource.FromPluginMatcher
            else -> PluginExecuteSource.FromRecentExecuted
        },
        item
    )
}
