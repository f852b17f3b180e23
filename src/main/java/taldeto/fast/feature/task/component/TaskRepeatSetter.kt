/*
 * Acts as a one-argument callback that writes a changed copy of the view model's task into
 * taskState; the argument is cast according to type, so an argument of the wrong kind throws
 * ClassCastException.
 */
package taldeto.fast.feature.task.component

import taldeto.android.logger.info
import taldeto.fast.feature.task.RepeatIntervalUnit
import taldeto.fast.feature.task.TaskViewModel

// type 0: a repeat interval unit name was picked; otherwise: the repeat switch was toggled
class TaskRepeatSetter(
    private val viewModel: TaskViewModel,
    private val type: Int
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (type) {
            0 -> {
                p1 as String
                // The match ignores case, and any unknown name falls back to DAY.
                val unit = RepeatIntervalUnit.entries.find { it.name.lowercase() == p1.lowercase() }
                    ?: RepeatIntervalUnit.DAY
                info("Repeat interval unit changed to $unit", "TaskViewModel")
                viewModel.taskState.value = viewModel.task.copy(repeatIntervalUnit = unit)
            }


            else -> {
                val count = if (p1 as Boolean) Int.MAX_VALUE else 1
                viewModel.taskState.value = viewModel.task.copy(repeatTimes = count)
            }
        }
    }
}
