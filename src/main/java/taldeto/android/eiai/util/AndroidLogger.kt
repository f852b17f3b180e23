package taldeto.android.eiai.util

/**
 * Both overrides have empty bodies, so every debug call is discarded.
 */
class AndroidLogger : AILogger {
    override fun debug(tag: String, message: String) {
    }

    override fun debug(tag: String, obj: Any?) {
    }
}
