/*
 * Sends the clipboard text to SearchWidgetActivity instead of MainActivity, passing on the source
 * extra.
 */
package taldeto.fast.clipboard

import android.app.ActivityOptions
import android.content.Intent
import taldeto.fast.SearchWidgetActivity

/**
 * 用于微件入口，打开 [taldeto.fast.SearchWidgetActivity]。
 */
class WidgetClipboardActivity : BaseClipboardActivity() {
    override fun openMainWithText(text: CharSequence) {
        val intent = Intent(this, SearchWidgetActivity::class.java).apply {
            action = ACTION_FROM_CLIPBOARD
            putExtra(KEY_FROM_CLIPBOARD, text.toString())
            putExtra("source", getIntent().getStringExtra("source"))
        }
        // Zero enter and exit animation resources make the switch happen with no visible
        // transition.
        startActivity(intent, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle())
        handled = true
    }
}
