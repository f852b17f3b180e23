/*
 * Sends failures to Logger at ERROR level. Every method, whatever its name, forwards to log, which
 * joins prefix and detail with no separator into one message, and a null detail becomes the text
 * "null". @JvmStatic lets Java call them as static methods.
 */
package logging

import taldeto.android.logger.Logger
import taldeto.android.logger.config.LogLevel

/**
 * Logs a failure as ERROR: a message prefix, the failure's detail and the caller's tag.
 */
object ErrorLogger {
    @JvmStatic
    fun log(prefix: String, detail: Any?, tag: String) = Logger.log(LogLevel.ERROR, tag, "$prefix$detail")

    @JvmStatic
    fun error(prefix: String, detail: Any?, tag: String) = log(prefix, detail, tag)

    @JvmStatic
    fun logError(prefix: String, detail: Any?, tag: String) = log(prefix, detail, tag)

    @JvmStatic
    fun makeError(prefix: String, detail: Any?, tag: String) = log(prefix, detail, tag)

    @JvmStatic
    fun report(prefix: String, detail: Any?, tag: String) = log(prefix, detail, tag)

    @JvmStatic
    fun eLog(prefix: String, detail: Any?, tag: String) = log(prefix, detail, tag)

    @JvmStatic
    fun e(prefix: String, detail: Any?, tag: String) = log(prefix, detail, tag)
}
