/*
 * Stores an edited description by copying the current task with only that field changed and
 * assigning the whole copy.
 */
package taldeto.fast.feature.task.component

import taldeto.fast.feature.task.TaskViewModel

internal class TaskCardDescriptionLambda(private val viewModel: TaskViewModel) : (String) -> Unit {
    override fun invoke(description: String) {
        viewModel.taskState.value = viewModel.task.copy(description = description)
    }
}
