/*
 * Carries out the task page actions, with the kind value fixed at construction deciding how the
 * single argument is cast and handled. Selecting and deleting take a WrappedTask. Deleting removes
 * the stored entry, cancels any matching pending alarm and refreshes the view model. The remaining
 * kinds handle the boolean result of a schedule step and the success or failure response of an
 * analyze call. They write the parsed task, or null, into selectedTask and clear the parsing flag.
 */
package taldeto.fast.feature.main.pages

import android.app.PendingIntent
import com.connectrpc.ResponseMessage
import proto.task.v1.Service
import taldeto.android.analytics.Analytics
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.android.util.ContextUtil
import taldeto.android.util.getString
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.feature.task.AlarmUtil
import taldeto.fast.feature.task.ExecuteInfo
import taldeto.fast.feature.task.NotifyState
import taldeto.fast.feature.task.RepeatIntervalUnit
import taldeto.fast.feature.task.Task
import taldeto.fast.feature.task.TaskKvV2
import taldeto.fast.feature.task.TaskViewModel
import taldeto.fast.feature.task.findMatchingPlugin
import taldeto.fast.feature.task.requestCode
import taldeto.fast.feature.task.WrappedTask

/**
 * The kind value picks the action: 0 select, 1 delete, 2 schedule result, 3 successful parse,
 * anything else parse failure.
 */
class TaskActionHandler(
    val viewModel: TaskViewModel,
    val kind: Int,
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                val task = (p1 as WrappedTask).task
                viewModel.selectedTask.value = task
            }

            1 -> {
                val task = (p1 as WrappedTask).task
                val taskId = task.id
                // Storage errors are logged and swallowed, so alarm cancellation and the refresh
                // still run even when removal failed.
                runCatching {
                    val tasks = TaskKvV2.instance.getTasks().toMutableList()
                    val index = tasks.indexOfFirst { it.id == taskId }
                    // An id that is not in storage changes nothing and writes no log line.
                    if (index != -1) {
                        tasks.removeAt(index)
                        TaskKvV2.instance.putTasks(tasks)
                        info("delete success $taskId", "TaskKvV2")
                    }
                }.onFailure {
                    error("delete failed $taskId: ${it.message}", "TaskKvV2")
                }
                val application = ContextUtil.getApplication()
                // With FLAG_NO_CREATE, getBroadcast returns null instead of creating a new
                // PendingIntent. It finds the scheduled one only if the request code and an
                // equivalent intent match what was used when scheduling.
                val broadcast = PendingIntent.getBroadcast(
                    application,
                    task.requestCode(),
                    AlarmUtil.createIntent(task, application),
                    PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
                )
                if (broadcast != null) {
                    AlarmUtil.alarmManager.cancel(broadcast)
                    // Both the alarm and the PendingIntent itself are cancelled, so a later
                    // FLAG_NO_CREATE lookup finds nothing.
                    broadcast.cancel()
                    info("cancelAlarm: canceled - ${task.debugTag()}", "AlarmUtil")
                } else {
                    info("cancelAlarm: no existing alarm found -  ${task.debugTag()}", "AlarmUtil")
                }
                viewModel.refreshTasks()
            }

            2 -> {
                // A false result only shows a toast and leaves the view model untouched.
                val success = p1 as Boolean
                if (success) {
                    viewModel.saveProxyTask()
                } else {
                    getString(R.string.failed).showToast()
                }
            }

            3 -> {
                val task = ((p1 as ResponseMessage.Success<*>).message as Service.AnalyzeResponse).task
                // Converts the protobuf timestamp to epoch milliseconds, dropping sub-millisecond
                // nanos. For example, 12 seconds and 345000000 nanos give 12000 + 345 = 12345.
                val createTime =
                    task.startTime.seconds * 1000 + task.startTime.nanos / 1000000

                // 处理插件匹配
                val plugin = findMatchingPlugin(task)

                // The unit is matched by enum name ignoring case, and any name without a match
                // falls back to DAY.
                val repeatIntervalUnit = RepeatIntervalUnit.entries
                    .firstOrNull { it.name.lowercase() == task.repeatIntervalUnit.name.lowercase() }
                    ?: RepeatIntervalUnit.DAY

                // pluginId and pluginName stay null when findMatchingPlugin returns null.
                // executeInfo starts as NOT_YET, with 0 and the computed start time.
                val parsedTask = Task(
                    id = task.id,
                    name = task.name,
                    pluginId = plugin?.pluginId,
                    pluginName = plugin?.pluginName,
                    search = task.search,
                    startTime = createTime,
                    description = task.description,
                    repeatable = task.repeatable,
                    repeatTimes = task.repeatTimes,
                    repeatIntervalValue = task.repeatIntervalValue,
                    repeatIntervalUnit = repeatIntervalUnit,
                    executeInfo = ExecuteInfo(NotifyState.NOT_YET, 0, createTime)
                )
                info("Parse task success: $parsedTask", "TaskViewModel")
                // selectedTask is set before parsing is cleared, so the result is already in place
                // when the parsing state ends.
                viewModel.selectedTask.value = parsedTask
                // 完成解析任务
                viewModel.parsing.value = false
                Analytics.track("task_parsed", "success" to true)
            }

            else -> {
                // Any kind other than 0 to 3 expects a Failure response. Another argument type
                // throws ClassCastException here, before any state is reset.
                error("Parse task failed: ${p1 as ResponseMessage.Failure<*>}", "TaskViewModel")
                getString(R.string.task_parse_error).showToast()
                viewModel.selectedTask.value = null
                viewModel.parsing.value = false
                Analytics.track("task_parsed", "success" to false)
            }
        }
    }
}
