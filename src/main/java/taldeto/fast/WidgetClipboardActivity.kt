/*
 * Sends the clipboard text to SearchWidgetActivity instead of MainActivity, logging at debug level
 * when there is no primary clip.
 */
package taldeto.fast

import android.app.ActivityOptions
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import taldeto.android.util.logDebug

class WidgetClipboardActivity : ClipboardActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun handleClipboard() {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Without a primary clip, the message is logged and run yields an empty string as clip.
        val clip = if (clipboard.hasPrimaryClip())
            clipboard.primaryClip?.getItemAt(0)?.text ?: ""
        else "Does not find content in clipboard".logDebug("WidgetClipboardActivity").run {
            ""
        }
        Intent(this, SearchWidgetActivity::class.java).apply {
            action = ACTION_FROM_CLIPBOARD
            putExtra(KEY_FROM_CLIPBOARD, clip)
            putExtra("source", intent.getStringExtra("source"))
        }.let {
            // Animation resource ids 0 and 0 mean no enter or exit transition is played.
            startActivity(it, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle())
        }
        handled = true
    }
}
