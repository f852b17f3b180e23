/*
 * Declares tagged debug logging for either a text message or any object.
 */
package taldeto.android.eiai.util

interface AILogger {
    fun debug(tag: String, message: String)
    fun debug(tag: String, obj: Any?)
}
