/*
 * A started, non-bindable service that keeps a foreground notification whose tap opens the
 * clipboard activity, with a source extra attached. Each start rebuilds and reposts the same
 * notification.
 */
package taldeto.fast.feature.floatbar

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import taldeto.android.util.ContextUtil
import taldeto.fast.R
import taldeto.fast.clipboard.BaseClipboardActivity
import taldeto.fast.util.NotificationUtil

/**
 * 以前台通知的形式常驻，点击通知打开剪贴板页面
 */
class NotifyEntranceService : Service() {
    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val clipboardIntent = Intent(this, BaseClipboardActivity::class.java).putExtra(
            "source",
            SOURCE.NOTIFY_ENTRANCE_SERVICE.name
        )
        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent that has this
        // request code.
        val pi = PendingIntent.getActivity(
            this, 10010, clipboardIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notify = NotificationUtil.buildNotification(
            ContextUtil.application, "Fast!", getString(R.string.remind_button_running), pi
        )
        startForeground(1, notify)
        // If the system kills the service it is recreated with a null intent, which does no harm
        // here because the intent is never read.
        return START_STICKY
    }
}
