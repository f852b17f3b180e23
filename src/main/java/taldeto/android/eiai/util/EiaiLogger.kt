/*
 * Routes the library's log calls through one replaceable AILogger chosen at startup.
 */
package taldeto.android.eiai.util

import android.app.Application
import android.content.pm.ApplicationInfo

/**
 * Log entry point of the eiai library. Every level goes to [logger], which stays a [NoOpLogger]
 * until [init] picks the [AndroidLogger] for a debuggable app.
 */
object EiaiLogger {
    var logger: AILogger = NoOpLogger()

    fun init(application: Application) {
        // Infix and binds tighter than !=, so this reads (flags and FLAG_DEBUGGABLE) != 0, which
        // is true only when the debuggable bit is set in applicationInfo.flags.
        val debuggable = application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        // Calling init again decides afresh and replaces whatever logger was set before.
        logger = if (debuggable) AndroidLogger() else NoOpLogger()
    }

    fun v(message: String, tag: String) = logger.debug(tag, message)

    fun d(message: String, tag: String) = logger.debug(tag, message)

    fun debug(message: String, tag: String) = logger.debug(tag, message)

    fun info(message: String, tag: String) = logger.debug(tag, message)

    fun warn(message: String, tag: String) = logger.debug(tag, message)

    fun e(message: String, tag: String) = logger.debug(tag, message)

    fun error(message: String, tag: String) = logger.debug(tag, message)
}
