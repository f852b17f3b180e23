/*
 * Routes each invocation to one of two behaviours chosen by block, and uses unchecked casts on
 * content and scaffold that must match that choice. Block 0 treats the argument as a LazyListScope
 * and renders the task list plus a footer. Any other block treats it as a plugin item click and
 * forwards it, with its group, to the plugin view model.
 */
package taldeto.fast.feature.main.pages

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import taldeto.fast.component.plugin.PluginGroupUiState
import taldeto.fast.component.plugin.PluginItemUiState
import taldeto.fast.feature.floatbar.SOURCE
import taldeto.fast.feature.main.PluginViewModel
import taldeto.fast.feature.task.TaskViewModel

class PageDispatcher(
    val block: Int,
    val content: Any,
    val scaffold: Any,
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (block) {
            0 -> {
                val scope = p1 as LazyListScope
                val tasks = content as MutableState<List<*>>
                val size = tasks.value.size
                val viewModel = scaffold as TaskViewModel
                // The size is read once, so the item count is fixed when the scope is filled.
                scope.items(size) { index ->
                    TaskListItem(viewModel = viewModel, tasks = tasks, index = index)
                }
                scope.item { TaskListFooter() }
            }

            else -> {
                val item = p1 as PluginItemUiState
                val source = SOURCE.NOTIFY_ENTRANCE_SERVICE
                val group = scaffold as PluginGroupUiState
                (content as PluginViewModel).onItemClicked(group, item)
            }
        }
    }
}
