/*
 * Shared AlarmManager access for task alarms: createIntent builds the broadcast intent aimed at
 * AlarmReceiver, and setExactAlarm arms an RTC_WAKEUP alarm that fires even in idle mode.
 */
package taldeto.fast.feature.task

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import taldeto.android.logger.info
import taldeto.fast.util.formatDateTime
import java.util.Calendar

object AlarmUtil {
    private const val TAG = "AlarmUtil"

    /**
     * Obtained lazily on first use and then reused.
     */
    val alarmManager by lazy { ServiceFactory(0)() as AlarmManager }

    fun createIntent(
        task: Task,
        application: Application,
    ) = Intent(application, AlarmReceiver::class.java).apply {
        putExtra("handing_type", "TASK")
        putExtra("task_id", task.id)
    }

    fun setExactAlarm(calendar: Calendar, intent: PendingIntent) {
        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            intent,
        )
        info("setExactAlarm: ${calendar.time.formatDateTime()}", TAG)
    }
}
