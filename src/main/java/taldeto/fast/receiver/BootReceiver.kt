/*
 * Reschedules task alarms after a reboot: onReceive drops any broadcast other than BOOT_COMPLETED,
 * logs the event, and calls correctAllTaskSchedules with the receiver's name as its tag.
 */
package taldeto.fast.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import taldeto.android.logger.info
import taldeto.fast.feature.task.correctAllTaskSchedules

/**
 * Alarms do not survive a reboot: on BOOT_COMPLETED every stored task that still has runs left is
 * scheduled again (the same step app/dispatch/TaskRunner type 0 names).
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        info("boot completed, re-arming task alarms", "BootReceiver")
        correctAllTaskSchedules("BootReceiver")
    }
}
