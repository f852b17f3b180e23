package taldeto.fast.feature.task

import com.tencent.mmkv.MMKV
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import logging.ErrorLogger
import taldeto.android.logger.info
import taldeto.android.storage.BaseKv
import taldeto.fast.util.json

class TaskKvV2 : BaseKv() {

    var lastReadFailed = false
        private set

    fun getTasks(): List<Task> {
        val itemSeparator = "||"
        lastReadFailed = false
        return try {
            val info = instance.getString("tasks", "")

            // Same "||" format as the legacy store (texts hold no "|", see putTasks); one bad entry
            // makes the whole list come back empty.
            if (info.isEmpty()) emptyList() else info.split(itemSeparator).map {
                json.decodeFromString<Task>(
                    it
                )
            }
        } catch (e: Throwable) {
            ErrorLogger.makeError("get tasks failed: ", e.message, TAG)
            lastReadFailed = true
            emptyList()
        }
    }

    /**
     * Rewrites the whole list as one "||"-joined string under "tasks"; a "|" in a text is written as
     * the JSON escape \u007c, so no entry holds the separator.
     */
    fun putTasks(tasks: List<Task>) {
        putString("tasks", tasks.joinToString("||") { json.encodeToString(it).replace("|", "\\u007c") })
    }

    companion object {
        const val TAG = "TaskKvV2"
        fun upsert(task: Task) {
            val maxTaskCount = 10
            try {
                val newTasks = instance.getTasks().toMutableList()
                if (instance.lastReadFailed) {
                    info("stored tasks unreadable, upsert skipped", TAG)
                    return
                }
                // Ids are unique: a matching id replaces the entry in place and keeps its
                // position.
                val idx = newTasks.indexOfFirst { it.id == task.id }
                // The check runs before adding, so the list can reach 11 entries. It only refuses
                // new tasks; updates to existing tasks always apply.
                if (idx == -1 && newTasks.size > maxTaskCount) {
                    info("task count exceeds limit: $maxTaskCount!", TAG)
                    return
                }
                val msg: String
                if (idx != -1) {
                    msg = "update success: $task"
                    newTasks[idx] = task
                } else {
                    msg = "add success: $task"
                    newTasks.add(task)
                }
                // The whole list is rewritten on each call; two calls at once can lose one of the
                // writes.
                instance.putTasks(newTasks)
                info(msg, TAG)
            } catch (e: Throwable) {
                ErrorLogger.makeError("upsert failed: ", e.message, TAG)
            }
        }

        /**
         * The store must be ready before init runs, since the migration reads and writes through
         * it.
         */
        val instance: TaskKvV2 = TaskKvV2().apply {
            mmkv = MMKV.mmkvWithID("tasks_v2")
        }

        // One-time migration of the legacy task store into this one
        init {
            // The flag is set only after every task is copied, so a crash partway reruns the
            // migration; upsert by id keeps the rerun from duplicating tasks.
            if (!TaskSyncedV1ToV2.taskSyncedFlag.getValue()) {
                val start = System.currentTimeMillis()
                TaskKv.instance.getTasks().forEach { task ->
                    upsert(
                        Task(
                            id = task.id,
                            name = task.name,
                            pluginId = task.plugin?.name,
                            pluginName = task.plugin?.name,
                            search = task.search,
                            startTime = task.startTime,
                            description = task.description,
                            repeatable = task.repeatable,
                            repeatTimes = task.repeatTimes,
                            repeatIntervalValue = task.repeatIntervalValue,
                            repeatIntervalUnit = task.repeatIntervalUnit,
                            executeInfo = task.executeInfo
                        )
                    )
                }
                info("Sync tasks from v1 to v2: ${System.currentTimeMillis() - start}ms", TAG)
                TaskSyncedV1ToV2.taskSyncedFlag.setValue(true)
            }
        }
    }
}
