/*
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm in the default time zone, building a new
 * formatter on every call.
 */
package taldeto.android.util

import java.text.SimpleDateFormat
import java.util.Date

fun Long.formatDate(): String {
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
    val date = Date(this)
    return dateFormat.format(date)
}
