/*
 * Levels in rising severity; priority gives each a number that can be compared.
 */
package taldeto.android.logger.config

/**
 * Log levels, with android.util.Log's priorities.
 */
enum class LogLevel(val priority: Int) {
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
    ASSERT(7),
}
