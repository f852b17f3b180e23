/*
 * Bridges a suspending caller and the circle crop activity. Each call makes a random request ID,
 * registers a deferred under it, starts the activity with that ID and the screenshot details, then
 * suspends until the activity answers through submitResult. The map is concurrent, so the answer
 * may come from another thread. Each entry is removed when its result arrives or when the waiting
 * call ends, whichever happens first.
 */
package taldeto.fast.feature.floatbar.image

import android.content.Context
import android.content.Intent
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import taldeto.android.logger.info
import taldeto.fast.feature.accessibility.AccessibilityController.ScreenshotResult

/**
 * 圆形裁剪请求管理：启动 [FloatbarCircleCropActivity]，按请求 ID 等待其回传裁剪结果。
 */
object FloatbarCircleCropController {
    /**
     * One entry per waiting call, keyed by request ID.
     */
    private val pendingResults = ConcurrentHashMap<String, CompletableDeferred<ScreenshotResult?>>()

    /**
     * Suspends until the crop activity submits a result; null means the crop was cancelled.
     */
    suspend fun cropScreenshot(
        context: Context,
        sourceScreenshot: ScreenshotResult,
        pluginName: String,
        pluginIconPath: String?
    ): ScreenshotResult? {
        val requestId = UUID.randomUUID().toString()
        val deferred = CompletableDeferred<ScreenshotResult?>()
        // Registered before the activity starts, so an immediate reply still finds it.
        pendingResults[requestId] = deferred
        val intent = Intent(context, FloatbarCircleCropActivity::class.java).apply {
            // Needed because context may not be an activity, and starting an activity from such a
            // context requires NEW_TASK.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(FloatbarCircleCropActivity.EXTRA_REQUEST_ID, requestId)
            putExtra(FloatbarCircleCropActivity.EXTRA_SCREENSHOT_PATH, sourceScreenshot.backingFile.absolutePath)
            putExtra(FloatbarCircleCropActivity.EXTRA_SCREENSHOT_URI, sourceScreenshot.uri.toString())
            putExtra(FloatbarCircleCropActivity.EXTRA_PLUGIN_NAME, pluginName)
            putExtra(FloatbarCircleCropActivity.EXTRA_PLUGIN_ICON_PATH, pluginIconPath)
        }
        info("cropScreenshot start requestId=$requestId", "ImagePluginPerf")
        return try {
            // Only startActivity is moved to the main thread; await then suspends in the caller's
            // context.
            withContext(Dispatchers.Main) { context.startActivity(intent) }
            deferred.await()
        } finally {
            // Runs on a result, on cancellation and on a failed start, so an abandoned request
            // does not stay in the map.
            pendingResults.remove(requestId)
        }
    }

    /**
     * Called by the crop activity; a request that is no longer waited on is ignored.
     */
    fun submitResult(requestId: String, result: ScreenshotResult?) {
        // remove makes completion one-shot: a second submit for the same ID finds nothing.
        pendingResults.remove(requestId)?.complete(result)
    }
}
