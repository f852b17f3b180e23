/*
 * Stores an edited name by copying the current task with only that field changed.
 */
package taldeto.fast.feature.task.component

import taldeto.fast.feature.task.TaskViewModel

internal class TaskCardNameLambda(private val viewModel: TaskViewModel) : (String) -> Unit {
    override fun invoke(name: String) {
        viewModel.taskState.value = viewModel.task.copy(name = name)
    }
}
