/*
 * Implements the logger by discarding every debug message and object.
 */
package taldeto.android.eiai.util

class NoOpLogger : AILogger {
    override fun debug(tag: String, message: String) {
        // 空实现
    }

    override fun debug(tag: String, obj: Any?) {
        // 空实现
    }
}
