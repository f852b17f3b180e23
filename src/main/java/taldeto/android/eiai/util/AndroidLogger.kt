package taldeto.android.eiai.util

import android.util.Log

/**
 * Writes every debug call to logcat at debug level.
 */
class AndroidLogger : AILogger {
    override fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    override fun debug(tag: String, obj: Any?) {
        Log.d(tag, obj.toString())
    }
}
