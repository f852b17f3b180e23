/*
 * Keeps track of the app's accessibility service instance and its connection state, and turns a
 * screenshot taken through that service into a cached image file shared by content URI. The
 * service registers itself with bindService and clears itself with unbindService, and
 * connectionStateFlow mirrors both. When no instance is bound, isAccessibilityServiceEnabled falls
 * back to the system's list of enabled services. captureScreenshot needs Android 11 or later and a
 * bound service, runs one capture at a time, and hands the bitmap to saveBitmap before recycling
 * it. scheduleCleanup deletes a given file one minute later on a background scope.
 */
package taldeto.fast.feature.accessibility

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.accessibility.AccessibilityManager

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.android.util.ContextUtil
import taldeto.fast.util.ScreenshotUtil

object AccessibilityController {
    /**
     * Holds the live service instance. bindService sets it, and unbindService clears it only while
     * it still holds the instance being unbound.
     */
    internal val serviceRef = AtomicReference<FastAccessibilityService?>()
    /**
     * With a SupervisorJob, one failed cleanup job does not cancel the others still waiting on
     * this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // Serializes screenshot captures
    private val mutex = Mutex()
    /**
     * Starts false, and only bindService and unbindService change it.
     */
    private val connectionState = MutableStateFlow(false)
    val connectionStateFlow = connectionState.asStateFlow()

    private data class SavedBitmap(
        val uri: Uri,
        val backingFile: File
    )

    data class ScreenshotResult(
        val uri: Uri,
        val backingFile: File,
        val base64: String,
        val mimeType: String
    )

    /**
     * A bound instance answers true at once. Otherwise the method asks AccessibilityManager
     * whether this service is enabled, matching both package and class name, so it can return true
     * before the service has connected.
     */
    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        return if (connectionState.value) true
        else {
            // If the system service is unavailable, the method reports the service as not enabled.
            val manager = context.getSystemService(AccessibilityManager::class.java) ?: return false
            val component = ComponentName(context, FastAccessibilityService::class.java)
            manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK).any {
                val sInfo = it.resolveInfo?.serviceInfo
                sInfo?.packageName == component.packageName && sInfo?.name == component.className
            }
        }
    }

    fun openAccessibilitySettings(context: Context) {
        val appContext = context.applicationContext
        val intents = listOf(
            Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            Intent(Settings.ACTION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        // any stops at the first intent that starts without throwing, so general Settings is tried
        // only if accessibility settings fail. NEW_TASK is needed because the activity is started
        // from the application context.
        val launched = intents.any { intent ->
            runCatching { appContext.startActivity(intent); true }.getOrElse { false }
        }
        if (!launched) error("Failed to open accessibility settings", "AccessibilityController")
    }

    fun bindService(service: FastAccessibilityService) {
        serviceRef.set(service)
        info("Accessibility service bound", "AccessibilityController")
        connectionState.value = true
    }

    fun unbindService(service: FastAccessibilityService) {
        // compareAndSet clears the reference only if this instance is stored. If a different
        // instance is stored, the method returns without touching the flag, so a newer binding
        // keeps its state.
        while (true) {
            if (serviceRef.compareAndSet(service, null)) break
            if (serviceRef.get() !== service) return
        }
        info("Accessibility service unbound", "AccessibilityController")
        connectionState.value = false
    }

    suspend fun captureScreenshot(): ScreenshotResult? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            error("Accessibility screenshot requires Android 11+", "AccessibilityController")
            return null
        }
        val service = serviceRef.get() ?: run {
            error("Accessibility service not connected", "AccessibilityController")
            return null
        }
        // The lock serializes captures. Any exception is logged and turned into null, so callers
        // only need to check for null.
        return mutex.withLock {
            runCatching {
                val startTime = System.currentTimeMillis()
                info("captureScreenshot begin", "ImagePluginPerf")
                val result = ScreenshotUtil.captureScreenshot(service)
                val availableResult = saveBitmap(result.bitmap, result.base64, result.mimeType)
                // The bitmap is recycled only after saveBitmap has finished compressing it,
                // because compress reads its pixels.
                result.bitmap.recycle()

                val summary = "captureScreenshot end delta=${System.currentTimeMillis() - startTime}ms saved=${availableResult != null}"
                info(summary, "ImagePluginPerf")
                availableResult
            }.onFailure { e ->
                error("Capture via accessibility failed: ${e.message}", "AccessibilityController")
            }.getOrNull()
        }
    }

    /**
     * Writes the bitmap under cacheDir/accessibility/images as PNG at quality 100 when the mime
     * type is "image/png" (case-insensitive), and as JPEG at quality 80 otherwise. The base64 and
     * mime type passed in are returned unchanged alongside the new file and URI.
     */
    internal suspend fun saveBitmap(rawBitmap: Bitmap, fallbackBase64: String, fallbackMimeType: String) : ScreenshotResult? {
        return withContext(Dispatchers.IO) {
            val applicationContext = ContextUtil.application
            val captureDir = File(applicationContext.cacheDir, "accessibility/images")
            captureDir.mkdirs()
            val tempFile = File.createTempFile("accessibility_capture_", ".png", captureDir)
            val compressFormat = if (fallbackMimeType.equals("image/png", true)) {
                Bitmap.CompressFormat.PNG
            } else Bitmap.CompressFormat.JPEG
            val writeResult = runCatching {
                val quality = if (compressFormat == Bitmap.CompressFormat.PNG) {
                    100
                } else 80
                FileOutputStream(tempFile).use { output ->
                    val compressStart = System.currentTimeMillis()
                    val success = rawBitmap.compress(compressFormat, quality, output)
                    if (!success) {
                        throw IllegalStateException("Bitmap compress failed")
                    }
                    output.flush()
                    val compressDelta = System.currentTimeMillis() - compressStart
                    val fileSize = tempFile.length()
                    val logLine = "saveBitmap compress format=$compressFormat quality=$quality size=$fileSize cost=${compressDelta}ms"
                    info(logLine, "AccessibilityController")
                }
                // getUriForFile throws if the file path is not covered by the provider's
                // configuration. runCatching catches that, and the temp file is then deleted.
                val uri = FileProvider.getUriForFile(applicationContext, "${applicationContext.packageName}.fileprovider", tempFile)
                SavedBitmap(uri, tempFile)
            }
            writeResult.onFailure { throwable ->
                val errorMsg = "Failed to save screenshot: ${throwable.message}"
                error(errorMsg, "AccessibilityController")
                // Removes the partly written file so a failed save leaves nothing behind in the
                // cache.
                tempFile.delete()
            }.getOrNull()?.let { saved ->
                ScreenshotResult(
                    uri = saved.uri,
                    backingFile = saved.backingFile,
                    base64 = fallbackBase64,
                    mimeType = fallbackMimeType
                )
            }
        }
    }

    // Deletes the file after one minute
    internal fun scheduleCleanup(file: File) {
        // The delay is 60,000 ms, and any error while deleting is swallowed. A file already gone
        // is simply skipped.
        scope.launch {
            delay(60_000)
            runCatching {
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }
}
