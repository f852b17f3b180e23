/*
 * Stores the edited search text by copying the current task with only that field changed.
 */
package taldeto.fast.feature.task.component

import taldeto.fast.feature.task.TaskViewModel

internal class TaskCardSearchLambda(private val viewModel: TaskViewModel) : (String) -> Unit {
    override fun invoke(search: String) {
        viewModel.taskState.value = viewModel.task.copy(search = search)
    }
}
