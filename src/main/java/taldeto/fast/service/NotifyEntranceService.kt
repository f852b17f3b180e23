/*
 * Started, unbindable service that puts itself in the foreground with a notification; tapping the
 * notification opens ClipboardActivity tagged with this service as its source.
 */
package taldeto.fast.service

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import taldeto.android.util.ContextUtil
import taldeto.fast.ClipboardActivity
import taldeto.fast.R
import taldeto.fast.util.NotificationUtil

class NotifyEntranceService : Service() {
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val clipboardIntent = Intent(this, ClipboardActivity::class.java)
        clipboardIntent.putExtra("source", SOURCE.NOTIFY_ENTRANCE_SERVICE)

        // The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
        // its extras.
        val pendingIntent = PendingIntent.getActivity(
            this,
            10010,
            clipboardIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        startForeground(
            1,
            NotificationUtil.buildNotification(
                ContextUtil.getApplication(),
                "Fast!",
                getString(R.string.notify_entrance_message),
                pendingIntent
            )
        )

        // The system restarts the service after killing it, possibly with a null intent, which is
        // unused here.
        return START_STICKY
    }
}
