package taldeto.android.logger

import taldeto.android.logger.config.LogLevel

/* ---- 扩展函数 ---- */

/**
 * String 扩展：将字符串作为消息创建 INFO 级别日志事件
 */
fun String.info(tag: String) {
    // No throwable is passed, so these helpers cannot log a stack trace.
    Logger.log(LogLevel.INFO, tag, this)
}

fun String.warn(tag: String) {
    Logger.log(LogLevel.WARN, tag, this)
}

fun String.error(tag: String) {
    Logger.log(LogLevel.ERROR, tag, this)
}

fun String.debug(tag: String) {
    Logger.log(LogLevel.DEBUG, tag, this)
}
