/*
 * Overrides the clipboard hook to show a toast, and the text goes unused.
 */
package taldeto.fast.clipboard

import taldeto.android.util.showToast

/**
 * 浮动条磁贴入口专用。
 */
class FloatingBarTileClipboardActivity : BaseClipboardActivity() {
    override fun openMainWithText(text: CharSequence) {
        showToast("todo")
    }
}
