/*
 * Updates stored task records and re-registers alarms for tasks that still have runs left.
 * changeNotifyState and correctSchedule each build a copy of the task, using a new ExecuteInfo
 * when it is absent, and write that copy back through TaskKvV2.upsert. correctAllTaskSchedules
 * applies correctSchedule to every task that TaskKvV2.instance.getTasks() returns.
 */
package taldeto.fast.feature.task

import taldeto.android.logger.info
import taldeto.android.util.formatDate

/**
 * The input task is left unchanged, and the returned copy matches what was written to storage.
 */
fun changeNotifyState(task: Task, state: NotifyState): Task {
    val executeInfo = task.executeInfo
    val newTask = task.copy(
        executeInfo = (executeInfo ?: ExecuteInfo()).copy(notifyState = state)
    )

    info("changeNotifyState: ${task.name} - $state", "TaskManager")
    TaskKvV2.upsert(newTask)
    return newTask
}

fun correctAllTaskSchedules(source: String) {
    info("correctAllTaskSchedule: source [${source}]", "TaskManager")
    TaskKvV2.instance.getTasks().forEach { task ->
        task.correctSchedule(source)
    }
}

fun Task.correctSchedule(source: String) {
    info("correctSchedule: ${name}, source [${source}]", "TaskManager")
    val executeInfo = this.executeInfo
    // A repeatable task with
    // repeatTimes 3 and executedTimes 2 still has one run left; a missing repeatTimes counts as
    // one run.
    val hasRunsLeft = if (repeatable) {
        (repeatTimes ?: 1) > (executeInfo?.executedTimes ?: 0)
    } else {
        (executeInfo?.executedTimes ?: 0) < 1
    }

    if (hasRunsLeft) {
        val nextTime = nextTriggerTime()
        // A next trigger time equal to or earlier than now is treated as expired, so nothing is
        // stored or scheduled for it.
        if (nextTime <= System.currentTimeMillis()) {
            info(
                "correctSchedule: ${name} - expired, no need to scheduled: ${nextTime.formatDate()}",
                "TaskManager"
            )
        } else {
            val newTask = copy(
                executeInfo = (executeInfo ?: ExecuteInfo()).copy(nextScheduledTime = nextTime)
            )
            // The alarm is set from the updated copy, which carries the new nextScheduledTime.
            newTask.upsertAlarm(null, null)
            TaskKvV2.upsert(newTask)
            info(
                "correctSchedule: ${name} - scheduled time: ${nextTime.formatDate()}",
                "TaskManager"
            )
        }
    } else {
        info("correctSchedule: ${name} - all executed, no need to schedule", "TaskManager")
    }
}
