/*
 * Handles a task alarm broadcast: reads the task id from the fired intent, looks the task up in
 * TaskManager, records a notify state and posts a notification that opens HandlingActivity for
 * that task. A missing intent or an unknown id ends with a toast and no notification. The
 * notification is posted whether or not notifications are enabled; only the recorded state
 * differs.
 */
package taldeto.fast.feature.task

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.android.util.showToast
import taldeto.fast.HandlingActivity
import taldeto.fast.R
import taldeto.fast.util.NotificationUtil

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val intent2Handling = Intent(context, HandlingActivity::class.java).apply {
            putExtra("handing_type", "TASK")
            // The id is copied from the incoming broadcast, which AlarmUtil.createIntent filled,
            // so the activity receives the same task id.
            putExtra("task_id", intent?.getStringExtra("task_id"))
        }

        val task = intent?.let {
            // A missing extra becomes an empty id, so the lookup fails the same way as an unknown
            // id.
            TaskManager.findById(it.getStringExtra("task_id") ?: "") ?: run {
                error("Failed to parse task from intent", "TaskViewModel")
                null
            }
        } ?: run {
            info("Failed to parse task from intent", TAG)
            context.getString(R.string.as_task_cannot_be_found).showToast()
            return
        }

        // Uses the same request code as the task's alarm, but this one targets an activity rather
        // than a broadcast, so the two PendingIntents never match each other.
        val pendingIntent = PendingIntent.getActivity(
            context,
            task.requestCode(),
            intent2Handling,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        info("alarm broadcast received! matched task: $task", TAG)
        val application = NotificationUtil.application
        val notificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if(!notificationManager.areNotificationsEnabled()) {
            changeNotifyState(task, NotifyState.FAILED_NO_PERMISSION).correctSchedule(TAG)
        } else {
            changeNotifyState(task, NotifyState.NOTIFIED).correctSchedule(TAG)
        }

        val content = context.getString(R.string.as_notification_notice)
        // Keeps only the low 32 bits of the clock, so alarms handled at different milliseconds
        // post separate notifications instead of replacing one another.
        val notificationId = System.currentTimeMillis().toInt()
        val contentTitle = task.name

        NotificationUtil.createChannel(application)
        val notification = NotificationUtil.buildNotification(application, contentTitle, content, pendingIntent)
        NotificationUtil.notificationManager.notify(notificationId, notification)
    }

    companion object {
        private const val TAG = "AlarmReceiver"
    }
}
