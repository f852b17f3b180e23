/*
 * Reads the clipboard when focus arrives while the app is in the foreground, hands the text to the
 * overridable openMainWithText, and finishes on each focus change. The focus handler is final, so
 * subclasses change only that hook. The flags handled and foreground are written by the
 * ActivityMonitor listener and by the focus handler, which tests and sets them inside lock.
 */
package taldeto.fast.clipboard

import android.content.ClipboardManager
import android.content.Intent
import java.lang.ref.WeakReference
import taldeto.android.util.ActivityMonitor
import taldeto.android.util.OnEnterForegroundListener
import taldeto.fast.BaseActivity
import taldeto.fast.feature.main.MainActivity

/**
 * 透明的剪贴板入口：窗口获得焦点时读取剪贴板文本，交给 [openMainWithText] 处理，然后结束自身。
 */
open class BaseClipboardActivity : BaseActivity("ClipboardActivity") {
    companion object {
        /**
         * The action and extra key are set by the default hook and by the Common and Widget
         * subclasses; the key carries the text as a String.
         */
        const val ACTION_FROM_CLIPBOARD = "taldeto.fast.activities.ACTION_FROM_CLIPBOARD"
        const val KEY_FROM_CLIPBOARD = "taldeto.fast.activities.KEY_FROM_CLIPBOARD"
    }
    // 剪贴板内容是否已经处理过
    var handled = false
    /**
     * If this started false, the first focus gain would skip the read until an enter-foreground
     * event arrived.
     */
    var foreground = true // 初始状态应该是在前台
    val lock = Object()
    private val foregroundListener: OnEnterForegroundListener

    /**
     * Entering the foreground clears handled so the next focus reads again; going to the
     * background marks it handled so nothing is read then. The listener is removed at onDestroy.
     */
    init {
        // 监听应用进出前后台的动作
        val self = WeakReference(this)
        foregroundListener = object : OnEnterForegroundListener {
            override fun onEnterForeground() {
                val activity = self.get() ?: return
                activity.foreground = true
                activity.handled = false
            }

            override fun onEnterBackground() {
                val activity = self.get() ?: return
                activity.foreground = false
                activity.handled = true
            }
        }
        ActivityMonitor.addOnEnterForegroundListener(foregroundListener)
    }

    override fun onDestroy() {
        ActivityMonitor.removeOnEnterForegroundListener(foregroundListener)
        super.onDestroy()
    }

    open fun openMainWithText(text: CharSequence) {
        val intent = Intent(this, MainActivity::class.java).apply {
            action = ACTION_FROM_CLIPBOARD
            putExtra(KEY_FROM_CLIPBOARD, text.toString())
            putExtra("source", getIntent().getStringExtra("source"))
            // If MainActivity is already in the task, the activities above it are cleared and it
            // receives this intent instead of a new instance starting.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        startActivity(intent)
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        synchronized(lock) {
            if (hasFocus && foreground && !handled) {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip = clipboard.primaryClip
                // A missing clip or missing item text becomes an empty string, which is still
                // handed on.
                val text = clip?.getItemAt(0)?.text ?: ""
                openMainWithText(text)
                handled = true
            }
            // This runs on every focus change, including focus loss and skipped reads, so the
            // activity closes after its first focus event.
            finish()
        }
    }
}
