/*
 * Carries one log record: level, tag, message, optional throwable and time in milliseconds.
 */
package taldeto.android.logger.config

data class LogEvent(
    val level: LogLevel,
    val tag: String,
    val message: String,
    val throwable: Throwable?,
    val timestampMillis: Long
)
