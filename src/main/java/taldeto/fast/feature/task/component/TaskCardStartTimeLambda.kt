package taldeto.fast.feature.task.component

import taldeto.fast.feature.task.ExecuteInfo
import taldeto.fast.feature.task.TaskViewModel

/**
 * Sets the start time and resets executeInfo to a fresh one due at that time, in one update.
 */
internal class TaskCardStartTimeLambda(private val viewModel: TaskViewModel) : (Long) -> Unit {
    override fun invoke(startTime: Long) {
        viewModel.taskState.value = viewModel.task.copy(
            startTime = startTime,
            executeInfo = ExecuteInfo(nextScheduledTime = startTime),
        )
    }
}
