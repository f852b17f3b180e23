/*
 * Reads and updates tasks through the shared TaskKvV2 instance. findById scans the stored list and
 * returns null when no id matches or the read fails.
 */
package taldeto.fast.feature.task

import taldeto.android.logger.info

object TaskManager {
    /**
     * 更新执行次数
     * @return [Task] 更新后的任务
     */
    fun bumpExecutedTimes(task: Task): Task {
        val info = task.executeInfo
        val oldTimes = info?.executedTimes ?: 0
        val newTimes = oldTimes + 1
        val finalInfo = (info ?: ExecuteInfo()).copy(executedTimes = newTimes)
        val updated = task.copy(executeInfo = finalInfo)
        info("bumpExecutedTimes: ${task.name} - [$oldTimes -> $newTimes]", TAG)
        // The bumped copy is returned even if upsert declines to store it because the store is
        // unreadable or a new id meets the task limit.
        TaskKvV2.upsert(updated)
        return updated
    }


    fun findById(id: String): Task? {
        return TaskKvV2.instance.getTasks().firstOrNull {
            it.id == id
        }
    }

    const val TAG = "TaskManager"
}
