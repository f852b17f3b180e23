/*
 * Validates the selected task, stamps its next scheduled time, then either saves it through the
 * view model or, when notifications are disabled, requests the notification permission with a
 * TaskActionHandler callback. Validation stops at the first failing check and shows that message
 * as a toast, while a null selection is only logged.
 */
package taldeto.fast.feature.task.component

import android.Manifest
import android.content.Context

import taldeto.android.logger.error
import taldeto.android.util.ActivityMonitor
import taldeto.android.util.ContextUtil
import taldeto.android.util.showToast
import taldeto.android.util.permission.PermissionManager
import taldeto.fast.R
import taldeto.fast.feature.main.pages.TaskActionHandler
import taldeto.fast.feature.task.ExecuteInfo
import taldeto.fast.feature.task.Task
import taldeto.fast.feature.task.TaskViewModel
import taldeto.fast.util.NotificationUtil

internal class SaveProxyTaskAction(private val vm: TaskViewModel) : () -> Unit {
    override fun invoke() {
        // Reads selectedTask rather than proxyTask, and a null value aborts before any validation.
        val proxyTask = vm.selectedTask.value
        if (proxyTask == null) {
            error("proxy task is null", "TaskViewModel")
            return
        }
        val ctx = ContextUtil.application
        val validation = validate(proxyTask, ctx)
        if (!validation.first) {
            showToast(validation.second)
            return
        }

        // 初始化下次执行时间
        vm.selectedTask.value = proxyTask.copy(
            executeInfo = (proxyTask.executeInfo ?: ExecuteInfo()).copy(
                nextScheduledTime = proxyTask.nextTriggerTime()
            )
        )

        val notificationManager =
            NotificationUtil.application
                .getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        // When notifications are disabled, saving is not called here, and the request needs the
        // current activity, whose non-null assertion throws if none is tracked.
        if (!notificationManager.areNotificationsEnabled()) {
            // 通知被关闭
            PermissionManager.requestPermission(
                activity = ActivityMonitor.currentActivity.get()!!,
                permission = Manifest.permission.POST_NOTIFICATIONS,
                callback = TaskActionHandler(vm, 2)
            )
        } else {
            // Runs only after selectedTask has been rewritten with its nextScheduledTime.
            vm.saveProxyTask()
        }
    }

    // Returns Pair<isValid, errorMessage>
    private fun validate(proxyTask: Task, ctx: Context): Pair<Boolean, String> {
        // Checks run in order and return the first failure, so only one problem is reported at a
        // time; a null description also fails.
        if (proxyTask.name.isEmpty()) return Pair(false, ctx.getString(R.string.toast_validate_requires_title))
        if (proxyTask.description.isNullOrEmpty()) return Pair(false, ctx.getString(R.string.toast_validate_requires_description))
        if (proxyTask.pluginId.isNullOrEmpty()) return Pair(
            false,
            ctx.getString(R.string.toast_validate_requires_plugin)
        )
        if (proxyTask.startTime == 0L) return Pair(
            false,
            ctx.getString(R.string.toast_validate_requires_start_time)
        )
        // Count and interval limits apply only to repeatable tasks: a repeatTimes of 0 or 10001
        // fails, while 1 and 10000 pass.
        if (proxyTask.repeatable) {
            // Int.MAX_VALUE skips the range check entirely, so it passes despite exceeding 10000.
            if (proxyTask.repeatTimes != Int.MAX_VALUE) {
                if (proxyTask.repeatTimes == null || (proxyTask.repeatTimes!! < 1 || proxyTask.repeatTimes!! > 10000)) {
                    return Pair(false, ctx.getString(R.string.toast_validate_requires_repeat_times))
                }
            }
            // The interval must lie within 1..10000 even when the count is Int.MAX_VALUE.
            if (proxyTask.repeatIntervalValue == null || proxyTask.repeatIntervalValue!! < 1 || proxyTask.repeatIntervalValue!! > 10000) {
                return Pair(
                    false,
                    ctx.getString(R.string.toast_validate_requires_repeat_interval)
                )
            }
        }
        return Pair(true, "")
    }

}
