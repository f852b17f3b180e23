/*
 * Callback pair that implementers use to react to the app entering the foreground or the
 * background.
 */
package taldeto.android.util

interface OnEnterForegroundListener {
    fun onEnterForeground()
    fun onEnterBackground()
}
