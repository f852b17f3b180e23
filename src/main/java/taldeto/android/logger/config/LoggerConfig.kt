/*
 * Bundles a list of loggers with a minimum LogLevel.
 */
package taldeto.android.logger.config

import taldeto.android.logger.api.ILogger

data class LoggerConfig(
    val loggers: List<ILogger>,
    val minLevel: LogLevel,
)
