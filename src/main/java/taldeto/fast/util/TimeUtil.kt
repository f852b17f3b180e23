/*
 * Formats a Date as "yyyy-MM-dd HH:mm:ss". Each thread lazily gets its own SimpleDateFormat, since
 * that class is not thread-safe.
 */
package taldeto.fast.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val dateFormatHolder = ThreadLocal<SimpleDateFormat?>()

fun Date.formatDateTime(): String {
    val df = dateFormatHolder.get()
        ?: SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).also { dateFormatHolder.set(it) }
    return df.format(this)
}
