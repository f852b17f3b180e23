/*
 * Defines a log sink that receives events, reports a LogLevel and can be closed.
 */
package taldeto.android.logger.api

import taldeto.android.logger.config.LogEvent
import taldeto.android.logger.config.LogLevel

interface ILogger : AutoCloseable {
    val level: LogLevel
    fun log(event: LogEvent)
}
