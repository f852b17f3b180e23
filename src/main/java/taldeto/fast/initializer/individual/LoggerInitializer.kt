/*
 * Adds a file logger to the shared Logger list. It has no dependencies, so App Startup can run it
 * before everything else.
 */
package taldeto.fast.initializer.individual

import android.content.Context
import androidx.startup.Initializer
import taldeto.android.logger.Logger
import taldeto.android.logger.api.ILogger
import taldeto.android.logger.impl.FileLogger

/**
 * init logger
 */
class LoggerInitializer : Initializer<Unit> {

    override fun dependencies(): List<Class<out Initializer<*>>> = mutableListOf()

    override fun create(context: Context) {
        val loggers: Array<ILogger> = arrayOf(FileLogger(context))
        for (logger in loggers) {
            // addIfAbsent skips an entry equal to one already in the list.
            Logger.loggers.addIfAbsent(logger)
        }
    }
}
