/*
 * Shorthand wrappers over Logger.log at INFO, WARN, ERROR and DEBUG. The String extensions use the
 * string as the message with a single tag, while the top-level functions take a message plus an
 * optional tag and extra tags.
 */
package taldeto.android.logger

import taldeto.android.logger.config.LogLevel

/* ---- 扩展函数 ---- */

/**
 * String 扩展：将字符串作为消息创建 INFO 级别日志事件
 */
fun String.info(tag: String) {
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

/* ---- 顶层函数：info(msg, tag)，tag 也可由 tags 给出 ---- */

private fun tagOf(tag: String?, tags: Array<String>) = (listOfNotNull(tag) + tags).joinToString(",")

/**
 * Tags are joined with commas, single tag first: tag "ui" with tags ["net", "db"] gives
 * "ui,net,db".
 */
fun info(message: String, tag: String? = null, tags: Array<String> = emptyArray()) =
    Logger.log(LogLevel.INFO, tagOf(tag, tags), message)

fun warn(message: String, tag: String? = null, tags: Array<String> = emptyArray()) =
    Logger.log(LogLevel.WARN, tagOf(tag, tags), message)

fun error(message: String, tag: String? = null, tags: Array<String> = emptyArray()) =
    Logger.log(LogLevel.ERROR, tagOf(tag, tags), message)

fun debug(message: String, tag: String? = null, tags: Array<String> = emptyArray()) =
    Logger.log(LogLevel.DEBUG, tagOf(tag, tags), message)
