/*
 * Sends each log event to Android logcat through the Log method that matches its LogLevel, passing
 * the throwable along. tagPrefix is fixed to null, so the event's tag is used as given unless it
 * is too long for older platforms.
 */
package taldeto.android.logger.impl

import android.os.Build
import android.util.Log
import taldeto.android.logger.api.ILogger
import taldeto.android.logger.config.LogEvent
import taldeto.android.logger.config.LogLevel

/**
 * Logcat 输出 Logger
 */
class LogcatLogger : ILogger {
    private val tagPrefix: String? = null
    override val level: LogLevel = LogLevel.VERBOSE

    override fun log(event: LogEvent) {
        val baseTag = event.tag
        // A blank prefix counts as none; otherwise the tag becomes "prefix-tag".
        val prefix = tagPrefix.takeIf { !it.isNullOrBlank() }
        val finalTag =
            when {
                prefix == null -> baseTag
                else -> "$prefix-$baseTag"
            }

        val safeTag =
            when {
                // Below API 26, tags longer than 23 characters are cut to their first 23, the
                // platform's old tag length limit.
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O && finalTag.length > 23 ->
                    finalTag.take(23)

                else -> finalTag
            }

        val message = event.message
        val throwable = event.throwable

        when (event.level) {
            LogLevel.VERBOSE -> {
                Log.v(safeTag, message, throwable)
            }

            LogLevel.DEBUG -> {
                Log.d(safeTag, message, throwable)
            }

            LogLevel.INFO -> {
                Log.i(safeTag, message, throwable)
            }

            LogLevel.WARN -> {
                Log.w(safeTag, message, throwable)
            }

            LogLevel.ERROR -> {
                Log.e(safeTag, message, throwable)
            }

            LogLevel.ASSERT -> {
                // Log.wtf may do more than log, depending on system settings.
                Log.wtf(safeTag, message, throwable)
            }
        }
    }

    /**
     * Holds no resources, so there is nothing to release.
     */
    override fun close() {
    }
}
