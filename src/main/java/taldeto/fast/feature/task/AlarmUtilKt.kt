/*
 * Task extensions that arm and inspect the exact alarm for a task. Both functions build the same
 * broadcast PendingIntent from requestCode and AlarmUtil.createIntent, so getScheduleOfTask finds
 * what upsertAlarm set, and a repeated upsert replaces the earlier alarm instead of adding a
 * second one. upsertAlarm reports its outcome only through the optional callbacks.
 */
@file:JvmName("AlarmUtilKt")

package taldeto.fast.feature.task

import android.app.PendingIntent
import android.os.Build
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.android.util.ContextUtil
import taldeto.android.util.getString2
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.util.formatDateTime
import java.util.Calendar

private const val TAG = "AlarmUtil"

fun Task.getScheduleOfTask(): String {
    val application = ContextUtil.getApplication()

    // Only looks up an existing alarm intent; null means nothing is scheduled
    val pendingIntent = PendingIntent.getBroadcast(
        application,
        requestCode(),
        AlarmUtil.createIntent(this, application),
        PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
    )

    val realSchedule = if(pendingIntent != null) {
        // Falls back to startTime only when executeInfo is null; a nextScheduledTime of 0 is used
        // as is.
        val scheduledTime = executeInfo?.nextScheduledTime ?: startTime
        val calendar = Calendar.getInstance().apply { timeInMillis = scheduledTime }
        info("getScheduleOfTask: ${calendar.time.formatDateTime()} - ${debugTag()}", TAG)
        calendar.time
    } else {
        error("getScheduleOfTask: Not scheduled - ${debugTag()}", TAG)
        null
    }

    return realSchedule?.formatDateTime() ?: "Not scheduled"
}

/**
 * Derived from the id alone, so the same task always maps to the same code, across calls and
 * across process restarts.
 */
fun Task.requestCode(): Int {
    return id.hashCode()
}

fun Task.upsertAlarm(
    onSuccess: ((actualScheduledTime: Long) -> Unit)? = null,
    onError: ((String) -> Unit)? = null,
) {
    val application = ContextUtil.getApplication()

    val pendingIntent = PendingIntent.getBroadcast(
        application,
        requestCode(),
        AlarmUtil.createIntent(this, application),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    if (pendingIntent == null) {
        val errMsg = "Failed to build pending intent - ${debugTag()}"
        error("upsertAlarm: $errMsg", TAG)
        getString2(R.string.as_task_add_failure, name).showToast()
        onError?.invoke(errMsg)
        return
    }

    val executeInfo = this.executeInfo
    // A time of 0, which is the ExecuteInfo default, or anything less counts as unscheduled; this
    // path shows no toast.
    if (executeInfo == null || executeInfo.nextScheduledTime <= 0L) {
        val errMsg = "Task has no scheduled time - ${debugTag()}"
        error("upsertAlarm: $errMsg", TAG)
        onError?.invoke(errMsg)
        return
    }

    val calendar = Calendar.getInstance()
    val actualScheduledTime = executeInfo.nextScheduledTime
    calendar.timeInMillis = actualScheduledTime

    try {
        when {
            // From Android 12 on, exact alarms need a user-granted permission; without it no alarm
            // is set and onSuccess is not called.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                if(AlarmUtil.alarmManager.canScheduleExactAlarms()) {
                    AlarmUtil.setExactAlarm(calendar, pendingIntent)
                } else {
                    val errMsg = "Exact alarm permission not granted - ${debugTag()}"
                    error("upsertAlarm: $errMsg", TAG)
                    onError?.invoke("Exact alarm permission not granted")
                    return
                }
            }
            else -> {
                AlarmUtil.setExactAlarm(calendar, pendingIntent)
            }
        }
        // Reports the time the alarm was armed for, taken from executeInfo before scheduling.
        onSuccess?.invoke(actualScheduledTime)

    } catch (e: Exception) {
        // Any exception from arming the alarm is logged and passed to onError instead of being
        // thrown.
        error("upsertAlarm: Exception - ${e.message} - ${debugTag()}", TAG)
        onError?.invoke(e.message ?: "Unknown error")
    }
}
