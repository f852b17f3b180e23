/*
 * Opens MainActivity with the clipboard text, like the default hook but with no launch flags and
 * no transition animation.
 */
package taldeto.fast.clipboard

import android.app.ActivityOptions
import android.content.Intent
import taldeto.fast.feature.main.MainActivity

/**
 * 用于各种入口，打开 [MainActivity]。
 */
class CommonClipboardActivity : BaseClipboardActivity() {
    override fun openMainWithText(text: CharSequence) {
        val intent = Intent(this, MainActivity::class.java).apply {
            action = ACTION_FROM_CLIPBOARD
            putExtra(KEY_FROM_CLIPBOARD, text.toString())
            putExtra("source", getIntent().getStringExtra("source"))
        }
        startActivity(intent, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle())
        // This is also set here, and the base focus handler sets it again after this returns.
        handled = true
    }
}
