/*
 * Sends the receiver string to XLog under the given tag, at Android priorities debug (3) through
 * error (6).
 */
package taldeto.android.util

import com.elvishew.xlog.XLog

fun String.logDebug(tag: String?) = XLog.tag(tag).build().log(3, this)

fun String.logInfo(tag: String) = XLog.tag(tag).build().log(4, this)

fun String.logWarn(tag: String?) = XLog.tag(tag).build().log(5, this)

fun String.logError(tag: String?) = XLog.tag(tag).build().log(6, this)
