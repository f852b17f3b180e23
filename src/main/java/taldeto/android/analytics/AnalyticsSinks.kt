/*
 * Converts analytics properties into a Firebase Bundle, choosing a put method for each value's
 * type.
 */
package taldeto.android.analytics

import android.os.Bundle

/**
 * 把 [Map] 转换为 [Bundle] 以供 Firebase Analytics 使用。
 *
 * null 存为 null 字符串；String、Int、Long、Double、Float 按原类型存入；
 * Boolean 存为 1L / 0L；其他数字切到 Double；其他类型回退为 [toString]。
 */
@Suppress("CyclomaticComplexMethod")
internal fun Map<String, Any?>.toBundle(): Bundle {
    val bundle = Bundle()
    for ((key, value) in this) {
        // Branch order matters: Int, Long, Double and Float match before the Number catch-all, so
        // only other numbers become doubles, for example a Short 5 becomes 5.0. Boolean true is
        // stored as 1L.
        when (value) {
            null ->
                bundle.putString(key, null)

            is String ->
                bundle.putString(key, value)

            is Int ->
                bundle.putInt(key, value)

            is Long ->
                bundle.putLong(key, value)

            is Double ->
                bundle.putDouble(key, value)

            is Float ->
                bundle.putFloat(key, value)

            is Boolean ->
                bundle.putLong(key, if (value) 1L else 0L)

            is Number ->
                bundle.putDouble(key, value.toDouble())

            else ->
                bundle.putString(key, value.toString())
        }
    }
    return bundle
}
