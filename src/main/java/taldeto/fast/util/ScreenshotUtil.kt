/*
 * Takes a screenshot of the default display through an accessibility service and returns it both
 * as a software bitmap and as a Base64 JPEG string. captureScreenshot turns the callback-based
 * takeScreenshot into a cancellable suspend call. Each early check, the success callback and the
 * failure callback end by resuming the continuation with a result or an exception. The shared
 * lastCaptureTime enforces a three-second gap between captures. It advances only on a successful
 * callback, so failed or rejected attempts do not restart the wait. captureScreenshotAsBase64 runs
 * the same path and keeps only the string.
 */
package taldeto.fast.util

import android.accessibilityservice.AccessibilityService
import android.graphics.Bitmap
import android.view.Display
import java.io.ByteArrayOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.android.util.getString
import taldeto.fast.R
import taldeto.fast.feature.accessibility.AccessibilityController
import taldeto.fast.feature.accessibility.FastAccessibilityService

/**
 * 屏幕截图工具类
 * 使用无障碍服务 takeScreenshot
 */
object ScreenshotUtil {

    /**
     * Returned to the caller on success. The bitmap is the software copy, which this code never
     * recycles, so releasing it is left to whoever receives it.
     */
    data class ScreenshotData(
        val bitmap: Bitmap,
        val base64: String,
        val mimeType: String
    )

    // 上次截图时间戳，用于强制执行间隔
    private var lastCaptureTime = 0L

    /**
     * Captures through the service bound to AccessibilityController; with none bound, the null
     * reaches the non-null assertion in captureScreenshot and the call fails there.
     */
    suspend fun captureScreenshotAsBase64(): String? {
        return captureScreenshot(AccessibilityController.serviceRef.get()).base64
    }

    suspend fun captureScreenshot(service: FastAccessibilityService? = null): ScreenshotData =
        suspendCancellableCoroutine { continuation ->
        try {
            info(getString(R.string.screenshot_start), "ScreenshotUtil")

            // 检查间隔限制
            val totalStartMs = System.currentTimeMillis()
            // The request start time, not the callback time, becomes lastCaptureTime on success,
            // so the three seconds count from when the previous successful capture was requested.
            val currentTime = System.currentTimeMillis()
            val timeSinceLastCapture = currentTime - lastCaptureTime
            if (timeSinceLastCapture < 3000L) {
                // Whole seconds, truncated: 1200 ms since the last capture leaves 1800 ms, which
                // is reported as 1; anything under 1000 ms remaining is reported as 0.
                val waitTime = (3000L - timeSinceLastCapture) / 1000
                continuation.resumeWithException(ScreenshotIntervalException(waitTime))
                // Returning here skips the cancellation handler registered at the end of the
                // block, and the unavailable-service return below skips it too.
                return@suspendCancellableCoroutine
            }

            // 检查无障碍服务是否可用
            val accessibilityService: AccessibilityService = service!!
            // A null serviceInfo and an exception thrown while reading it both count as
            // unavailable.
            val serviceAvailable = try {
                if (accessibilityService.serviceInfo == null) {
                    error(getString(R.string.screenshot_service_unavailable), "ScreenshotUtil")
                    false
                } else {
                    true
                }
            } catch (e: Exception) {
                error(getString(R.string.screenshot_service_check_error, e.message ?: ""), "ScreenshotUtil")
                false
            }
            if (!serviceAvailable) {
                continuation.resumeWithException(ScreenshotNotSupportedException())
                return@suspendCancellableCoroutine
            }

            // 尝试使用无障碍服务截图
            val accessibilityCaptureStartMs = System.currentTimeMillis()
            // The direct executor runs the callbacks on whatever thread the system delivers them
            // on, with no extra hop.
            service.takeScreenshot(Display.DEFAULT_DISPLAY, CaptureDirectExecutor, object : AccessibilityService.TakeScreenshotCallback {
                override fun onSuccess(result: AccessibilityService.ScreenshotResult) {
                    try {
                        val callbackMs = System.currentTimeMillis()
                        info(
                            "无障碍服务截图成功 (callback delta=${callbackMs - accessibilityCaptureStartMs}ms)",
                            "ScreenshotUtil"
                        )
                        lastCaptureTime = currentTime

                        val wrapStart = System.currentTimeMillis()
                        val hardwareBitmap = android.graphics.Bitmap.wrapHardwareBuffer(
                            result.hardwareBuffer,
                            result.colorSpace
                        )
                        val wrapMs = System.currentTimeMillis() - wrapStart
                        // The buffer is closed before failing, so it is not left open when no
                        // bitmap wraps it.
                        if (hardwareBitmap == null) {
                            result.hardwareBuffer.close()
                            continuation.resumeWithException(ScreenshotBitmapException())
                            return
                        }

                        // 从硬件 Bitmap 转换为软件 Bitmap
                        val copyStart = System.currentTimeMillis()
                        // The immutable ARGB_8888 copy is what gets encoded and returned, and it
                        // stays valid after the hardware buffer and bitmap are released below.
                        val softwareBitmap = hardwareBitmap.copy(
                            android.graphics.Bitmap.Config.ARGB_8888,
                            false
                        )
                        val copyMs = System.currentTimeMillis() - copyStart

                        // 编码 base64
                        val base64Start = System.currentTimeMillis()
                        val baos = ByteArrayOutputStream()
                        softwareBitmap.compress(
                            android.graphics.Bitmap.CompressFormat.JPEG,
                            80,
                            baos
                        )
                        // NO_WRAP yields a single line with no newline characters.
                        val base64 = android.util.Base64.encodeToString(
                            baos.toByteArray(),
                            android.util.Base64.NO_WRAP
                        )
                        val base64End = System.currentTimeMillis()
                        val base64Ms = base64End - base64Start

                        // 释放硬件缓冲区和 Bitmap
                        result.hardwareBuffer.close()
                        hardwareBitmap.recycle()

                        info(
                            "截图耗时: " +
                                "callback=${callbackMs - accessibilityCaptureStartMs}ms " +
                                "wrap=${wrapMs}ms " +
                                "copy=${copyMs}ms " +
                                "base64=${base64Ms}ms " +
                                "total=${base64End - totalStartMs}ms",
                            "ImagePluginPerf"
                        )

                        continuation.resume(
                            ScreenshotData(
                                bitmap = softwareBitmap,
                                base64 = base64,
                                mimeType = "image/jpeg"
                            )
                        )
                    } catch (e: Exception) {
                        // Closing the buffer has its own guard, so a close failure is only logged
                        // and the original exception still reaches the caller.
                        error("截图处理失败: ${e.message}", "ScreenshotUtil")
                        try {
                            result.hardwareBuffer.close()
                        } catch (e2: Exception) {
                            error("关闭硬件缓冲区失败: ${e2.message}", "ScreenshotUtil")
                        }
                        continuation.resumeWithException(e)
                    }
                }

                override fun onFailure(errorCode: Int) {
                    error("无障碍服务截图失败: (错误码: $errorCode)", "ScreenshotUtil")
                    // The platform error code is carried inside the exception for the caller to
                    // inspect.
                    continuation.resumeWithException(ScreenshotSystemException(errorCode))
                }
            })
        } catch (e: Exception) {
            // Catches failures raised before any callback runs, including the assertion on a null
            // service and a throwing takeScreenshot call.
            error("截图捕获失败: ${e.message}", "ScreenshotUtil")
            continuation.resumeWithException(e)
        }

        // Cancellation only logs; it does not stop a capture already requested, and that capture's
        // callback still runs.
        continuation.invokeOnCancellation {
            info(getString(R.string.screenshot_coroutine_cancelled), "ScreenshotUtil")
        }
    }
}
