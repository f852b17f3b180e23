/*
 * Serializable per-task run record; defaults fill fields absent from decoded data.
 */
package taldeto.fast.feature.task

import kotlinx.serialization.Serializable

@Serializable
data class ExecuteInfo(
    val notifyState: NotifyState = NotifyState.NOT_YET,
    val executedTimes: Int = 0,
    val nextScheduledTime: Long = 0L,
)
