/*
 * Delivers the clipboard text to whichever waiter registered under the request ID in the launching
 * intent, instead of opening a screen.
 */
package taldeto.fast.clipboard

import taldeto.android.logger.info
import taldeto.fast.feature.floatbar.util.FloatbarClipboardManager

/**
 * 用于悬浮条，把剪贴板文本交给等待中的请求。
 */
class FloatbarClipboardActivity : BaseClipboardActivity() {
    companion object {
        const val EXTRA_CLIPBOARD_REQUEST_ID = "taldeto.fast.extra.CLIPBOARD_REQUEST_ID"
    }

    override fun openMainWithText(text: CharSequence) {
        val clipboardData = text.toString()
        info("Update selected text from clipboard: $clipboardData", "FloatbarClipboardActivity")
        // 按请求 ID 取出等待结果的一方
        val requestID = intent.getStringExtra(EXTRA_CLIPBOARD_REQUEST_ID)
        // A missing or empty ID drops the text, so only the log line is written.
        if (!requestID.isNullOrEmpty()) {
            // 先从 sync 的 callbacks 中取
            val callback = FloatbarClipboardManager.readCallbacks.remove(requestID)
            if (callback != null) {
                callback.invoke(clipboardData)
            } else {
                // 再从 suspend 的 pending 中取
                val pendingReply = FloatbarClipboardManager.pendingReplies.remove(requestID)
                pendingReply?.complete(clipboardData)
            }
        }
    }
}
