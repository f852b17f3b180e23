/*
 * Reads the deprecated task store, where key "alarm_tasks" holds SimpleTask JSON entries joined by
 * "||". Any decoding failure is logged and yields an empty list. TaskKvV2 migrates from this store
 * once.
 */
package taldeto.fast.feature.task

import kotlinx.serialization.decodeFromString
import logging.ErrorLogger
import taldeto.android.storage.BaseKv
import taldeto.fast.util.json

@Deprecated("已启用KvV2版本")
class TaskKv(
    id: String,
) : BaseKv(id) {

    fun getTasks(): List<SimpleTask> {
        return try {
            val info = getString("alarm_tasks", "")

            // Without this check, splitting an empty string would yield one blank entry that fails
            // to decode.
            if (info.isEmpty()) emptyList() else info.split("||").map {
                json.decodeFromString<SimpleTask>(
                    it
                )
            }
        } catch (e: Throwable) {
            ErrorLogger.makeError("get tasks failed: ", e.message, "TaskKv")
            emptyList()
        }
    }

    companion object {
        val instance = TaskKv("alarm_tasks")
    }

}
