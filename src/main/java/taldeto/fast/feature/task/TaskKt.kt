/*
 * Builds a blank task with a random UUID id that starts now and is first scheduled now. It does
 * not repeat, holds one repeat at a one-day interval, and has no executions yet.
 */
@file:JvmName("TaskKt")

package taldeto.fast.feature.task

import java.util.UUID

fun createDefaultTask(): Task {
    val now = System.currentTimeMillis()
    return Task(
        id = UUID.randomUUID().toString(),
        name = "",
        pluginId = null,
        pluginName = null,
        search = null,
        startTime = now,
        description = null,
        repeatable = false,
        repeatTimes = 1,
        repeatIntervalValue = 1,
        repeatIntervalUnit = RepeatIntervalUnit.DAY,
        executeInfo = ExecuteInfo(
            notifyState = NotifyState.NOT_YET,
            executedTimes = 0,
            nextScheduledTime = now,
        )
    )
}
