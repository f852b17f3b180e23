/*
 * Reads the clipboard by starting FloatbarClipboardActivity with a random request ID. The caller
 * then suspends until the deferred stored under that ID in pendingReplies is completed, which
 * returns its string, or until five seconds pass.
 */
package taldeto.fast.feature.floatbar.util

import android.content.Intent
import android.os.Bundle
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout
import taldeto.android.util.ContextUtil
import taldeto.fast.clipboard.FloatbarClipboardActivity
import taldeto.fast.feature.floatbar.SOURCE

/**
 * 悬浮栏剪贴板读取管理器
 *
 * 通过启动 Activity 读取系统剪贴板，并按请求 ID 等待其回传结果。
 */
object FloatbarClipboardManager {
    val readCallbacks = ConcurrentHashMap<String, (String) -> Unit>()
    val pendingReplies = ConcurrentHashMap<String, CompletableDeferred<String>>()

    /**
     * On timeout, withTimeout throws TimeoutCancellationException to the caller, and the finally
     * block still removes the entry.
     */
    suspend fun readSuspend(): String = withTimeout(5000L) {
        val source = SOURCE.FLOATBAR
        val requestId = UUID.randomUUID().toString()
        val deferred = CompletableDeferred<String>()
        // The deferred is registered before the activity starts, so even an immediate reply finds
        // it.
        pendingReplies[requestId] = deferred

        val context = ContextUtil.application
        val bundle = Bundle().apply {
            putString("source", source.name)
            putString(FloatbarClipboardActivity.EXTRA_CLIPBOARD_REQUEST_ID, requestId)
        }
        context.startActivity(Intent(context, FloatbarClipboardActivity::class.java).apply {
            // NEW_TASK is needed because the launch uses the application context rather than an
            // activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtras(bundle)
        })

        try {
            deferred.await()
        } finally {
            pendingReplies.remove(requestId)
        }
    }
}
