/*
 * Reads the clipboard once the window gains focus, forwards the first item's text to MainActivity,
 * then finishes itself. A listener registered with ActivityMonitor at construction clears handled
 * when the app returns to the foreground and sets it when the app leaves. The focus handler
 * therefore calls handleClipboard only while the app is in the foreground and the clipboard has
 * not yet been handled. Subclasses override handleClipboard to choose the target screen.
 */
package taldeto.fast

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import taldeto.android.util.ActivityMonitor
import taldeto.android.util.OnEnterForegroundListener
import taldeto.fast.feature.main.MainActivity

/**
 * simple activity, execute clipboard operation and finish itself.
 */
open class ClipboardActivity : BaseActivity("ClipboardActivity") {

    var handled: Boolean = false
    var foreground: Boolean = true

    private val lock = Object()
    private val foregroundListener: OnEnterForegroundListener

    // The listener is removed again at onDestroy, so finished activities do not pile up in the
    // monitor.
    init {
        foregroundListener = object : OnEnterForegroundListener {
            override fun onEnterForeground() {
                foreground = true //app enter fore
                handled = false
            }

            override fun onEnterBackground() {
                foreground = false //app leave fore
                handled = true
            }
        }
        ActivityMonitor.addOnEnterForegroundListener(foregroundListener)
    }

    override fun onDestroy() {
        ActivityMonitor.removeOnEnterForegroundListener(foregroundListener)
        super.onDestroy()
    }

    open fun handleClipboard() {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A missing clip or null text falls back to an empty string, so the extra is always set.
        val clip = clipboard.primaryClip?.getItemAt(0)?.text ?: ""
        Intent(this, MainActivity::class.java).apply {
            action = ACTION_FROM_CLIPBOARD
            putExtra(KEY_FROM_CLIPBOARD, clip)
            putExtra("source", intent.getStringExtra("source"))
        }.let {
            startActivity(it)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The lock makes the check and set of handled one step.
        synchronized(lock) {
            // run only once
            if (hasFocus && foreground && !handled) {
                handleClipboard()
                handled = true
            }
            // finish is called on every focus change, whether or not the clipboard was handled.
            finish()
        }
    }

}
