package taldeto.fast.util

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import taldeto.android.util.ContextUtil
import taldeto.fast.R

public object NotificationUtil {
    /**
     * Вспомогательная функция для построения уведомления с заданными параметрами.
     *
     * @param context Контекст приложения.
     * @param title Заголовок уведомления.
     * @param text Текст уведомления.
     * @param contentIntent PendingIntent, который будет выполнен при нажатии на уведомление.
     * @return Собранное уведомление.
     */
    public fun buildNotification(
        context: Application,
        title: String,
        text: String?,
        contentIntent: PendingIntent?
    ): Notification {
        /*** Создание канала уведомлений, если требуется */
        createChannel(context)

        /*** Построитель уведомления */
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, CHANNEL_ID).apply {
            /*** Базовые параметры */
            setSmallIcon(R.mipmap.ic_launcher)
            setContentTitle(title)
            // A null text leaves the notification without a body line.
            setContentText(text)

            /*** Поведение */
            priority = NotificationCompat.PRIORITY_DEFAULT
            // The notification is dismissed when the user taps it.
            setAutoCancel(true)

            /*** Установка PendingIntent для действия по нажатию */
            setContentIntent(contentIntent)
        }

        /*** Сборка уведомления */
        return builder.build()
    }

    /**
     * Создаёт NotificationChannel для Android Oreo (API 26+).
     */
    public fun createChannel(context: Application) {
        // Below API 26 there are no channels, and the builder's channel id is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        // The channel is named "Notification" and has an empty description.
        val channelName = "Notification"
        val channelDescription = ""
        val importance = NotificationManager.IMPORTANCE_DEFAULT

        // Once a channel exists, the system keeps the user's settings, so changing the importance
        // here does not affect it.
        val channel = NotificationChannel(CHANNEL_ID, channelName, importance).apply {
            setDescription(channelDescription)
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This uses the context parameter, not the notificationManager property, so it works
        // before the object is initialised.
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Системный объект Application.
     */
    public val application: Application = ContextUtil.application

    /**
     * Объект NotificationManager для управления уведомлениями.
     */
    public val notificationManager: NotificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * ID канала уведомлений.
     */
    private const val CHANNEL_ID = "FAST_NOTIFY_CHANNEL"
}
