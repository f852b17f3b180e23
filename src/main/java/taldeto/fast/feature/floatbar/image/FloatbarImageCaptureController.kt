/*
 * Takes a screenshot of the device screen through MediaProjection and saves it as a PNG that is
 * shared through FileProvider. captureScreenshot first gets a projection grant from
 * ensurePermission, which starts a permission activity and suspends until deliverPermissionResult
 * completes the pending deferred; granted results are cached. The grant is handed to
 * FloatbarImageCaptureService. ensureSession builds or reuses a single CaptureSession, in which a
 * virtual display mirrors into an ImageReader feeding a conflated frame channel, and
 * performProjectionCapture takes one frame from that channel and writes it to the cache.
 * releaseSessionInternal tears the session down and clears the cached grant, while two separate
 * mutexes serialize permission requests and session changes.
 */
package taldeto.fast.feature.floatbar.image

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import androidx.core.content.FileProvider
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.android.util.ContextUtil

object FloatbarImageCaptureController {
    /**
     * SupervisorJob keeps one failing launch, such as a cleanup or a release, from cancelling the
     * others; the IO dispatcher suits file deletion.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Held across the wait for the user's answer, so concurrent callers queue and then find the
     * cached grant instead of opening a second activity.
     */
    private val permissionMutex = Mutex()
    /**
     * Guards captureSession; creation and release never interleave.
     */
    private val sessionMutex = Mutex()

    /**
     * The grant is reused only when both fields are non-null, and both are cleared together on
     * release or on failed session creation.
     */
    private var cachedResultCode: Int? = null
    private var cachedData: Intent? = null

    /**
     * Set only while ensurePermission is waiting; deliverPermissionResult completes it.
     */
    private var pendingPermission: CompletableDeferred<PermissionResult>? = null

    /**
     * Keeps the file next to its content URI so the caller can delete it later, for example with
     * scheduleCleanup.
     */
    data class ScreenshotResult(val uri: Uri, val backingFile: File)

    sealed class PermissionResult {
        data class Granted(val resultCode: Int, val data: Intent) : PermissionResult()

        data class Denied(val reason: String?) : PermissionResult()
    }

    /**
     * Holds every resource that releaseSessionInternal must free; frameChannel and
     * firstFrameDropped are shared with the image listener.
     */
    data class CaptureSession(
        val mediaProjection: MediaProjection,
        val imageReader: ImageReader,
        val virtualDisplay: VirtualDisplay,
        val handlerThread: HandlerThread,
        val handler: Handler,
        val projectionCallback: MediaProjection.Callback,
        val imageListener: ImageReader.OnImageAvailableListener,
        val frameChannel: Channel<Bitmap>,
        val firstFrameDropped: AtomicBoolean
    )

    /**
     * At most one session exists; it is read and written only under sessionMutex.
     */
    private var captureSession: CaptureSession? = null

    fun scheduleCleanup(file: File) {
        scope.launch {
            // Fire-and-forget: the caller is not suspended, and the file is removed 60 seconds
            // later with any error swallowed.
            delay(60000)
            runCatching { if (file.exists()) file.delete() }
        }
    }

    @JvmStatic
    fun deliverPermissionResult(result: PermissionResult) {
        // A result with no pending request, or arriving after the request was completed, is
        // dropped, so a second delivery cannot replace the first.
        pendingPermission?.let { deferred ->
            if (!deferred.isCompleted) {
                deferred.complete(result)
            }
        }
    }

    /**
     * A non-null expected releases the session only if it still belongs to that projection, so a
     * late onStop from an older projection leaves a newer session alone; null releases whatever is
     * current.
     */
    private suspend fun releaseSessionInternal(expected: MediaProjection?) {
        sessionMutex.withLock {
            val session = captureSession ?: return
            if (expected != null && session.mediaProjection != expected) {
                return
            }
            info("Releasing capture session", "FloatbarImageCapture")
            captureSession = null

            // Each step is wrapped on its own so one failure does not skip the rest; the callback
            // is unregistered before stop() so onStop does not launch another release, and closing
            // the channel makes a waiting receive fail with ClosedReceiveChannelException.
            runCatching { session.mediaProjection.unregisterCallback(session.projectionCallback) }
            runCatching { session.virtualDisplay.release() }
            runCatching { session.imageReader.setOnImageAvailableListener(null, null) }
            runCatching { session.frameChannel.close() }
            runCatching { session.imageReader.close() }
            runCatching { session.handlerThread.quitSafely() }
            runCatching { session.mediaProjection.stop() }

            info("Session released; permission cache reset", "FloatbarImageCapture")
            cachedResultCode = null
            cachedData = null
        }
    }

    private suspend fun ensurePermission(): PermissionResult {
        return permissionMutex.withLock {
            val code = cachedResultCode
            val data = cachedData
            if (code != null && data != null) {
                return PermissionResult.Granted(code, data)
            }

            // Published before the activity starts, so a result delivered quickly still finds it.
            val deferred = CompletableDeferred<PermissionResult>()
            pendingPermission = deferred
            val app = ContextUtil.application
            withContext(Dispatchers.Main) {
                try {
                    info("Launching permission activity", "FloatbarImageCapture")
                    val intent = Intent(app, FloatbarImagePermissionActivity::class.java)
                    // NEW_TASK is required because the activity is started from the application
                    // context, not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    app.startActivity(intent)
                } catch (t: Throwable) {
                    error("Failed to launch permission activity: ${t.message}", "FloatbarImageCapture")
                    // Completing with Denied here keeps the await below from waiting for a result
                    // that can never arrive.
                    if (!deferred.isCompleted) {
                        deferred.complete(PermissionResult.Denied(t.message))
                    }
                }
            }

            val result = deferred.await()
            // Denied results are not cached, so the next call asks the user again.
            pendingPermission = null
            if (result is PermissionResult.Granted) {
                cachedResultCode = result.resultCode
                cachedData = result.data
                info("Permission granted; caching resultCode=${result.resultCode}", "FloatbarImageCapture")
            }
            result
        }
    }

    suspend fun ensureSession(context: Context, granted: PermissionResult.Granted): CaptureSession? {
        return sessionMutex.withLock {
            // An existing session is returned without looking at the granted argument.
            captureSession?.let {
                info("Reusing existing capture session", "FloatbarImageCapture")
                return@withLock it
            }

            val manager = context.getSystemService(MediaProjectionManager::class.java)
            if (manager == null) {
                error("MediaProjectionManager unavailable", "FloatbarImageCapture")
                return@withLock null
            }

            val projection = manager.getMediaProjection(granted.resultCode, granted.data)
            if (projection == null) {
                error("MediaProjection instance is null", "FloatbarImageCapture")
                return@withLock null
            }

            info("Creating new capture session", "FloatbarImageCapture")
            // Reader and display take the screen's full pixel size; for example 1080x2400 at 420
            // dpi gives a 1080x2400 ImageReader and virtual display.
            val metrics = context.resources.displayMetrics
            val width = metrics.widthPixels
            val height = metrics.heightPixels
            val density = metrics.densityDpi

            // Projection callbacks, image callbacks and display events all run on this thread, off
            // the main thread.
            val handlerThread = HandlerThread("floatbar_capture").apply { start() }
            info("Started capture handler thread", "FloatbarImageCapture")
            val handler = Handler(handlerThread.looper)

            val reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 3)
            info("Created ImageReader ${width}x$height", "FloatbarImageCapture")
            val firstFrameDropped = AtomicBoolean(false)
            // CONFLATED keeps only the newest frame, so receive returns the latest screen contents
            // instead of a backlog.
            val frameChannel = Channel<Bitmap>(Channel.CONFLATED)
            val listener = ImageCaptureListener(firstFrameDropped, frameChannel)
            val projectionCallback = object : MediaProjection.Callback() {
                override fun onStop() {
                    info("MediaProjection stopped by system", "FloatbarImageCapture")
                    // Passing this projection makes the release ignore any newer session.
                    scope.launch { releaseSessionInternal(projection) }
                }
            }
            info("Registering projection callback", "FloatbarImageCapture")
            projection.registerCallback(projectionCallback, handler)

            // Attached before the virtual display exists, so no early frame is missed.
            reader.setOnImageAvailableListener(listener, handler)

            try {
                info("Creating virtual display", "FloatbarImageCapture")
                val virtualDisplay = projection.createVirtualDisplay(
                    "fast_floatbar_image_capture",
                    width,
                    height,
                    density,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    reader.surface,
                    null,
                    handler
                )

                CaptureSession(
                    mediaProjection = projection,
                    imageReader = reader,
                    virtualDisplay = virtualDisplay,
                    handlerThread = handlerThread,
                    handler = handler,
                    projectionCallback = projectionCallback,
                    imageListener = listener,
                    frameChannel = frameChannel,
                    firstFrameDropped = firstFrameDropped
                ).also {
                    info("Capture session ready", "FloatbarImageCapture")
                    captureSession = it
                }
            } catch (t: Throwable) {
                error("Failed to create capture session: ${t.message}", "FloatbarImageCapture")
                // Undoes the setup in the same order as releaseSessionInternal, because no session
                // was stored to release later.
                runCatching { projection.unregisterCallback(projectionCallback) }
                runCatching { reader.setOnImageAvailableListener(null, null) }
                runCatching { frameChannel.close() }
                runCatching { reader.close() }
                runCatching { handlerThread.quitSafely() }
                runCatching { projection.stop() }
                // The grant was consumed by the stopped projection, so it is dropped as well.
                cachedResultCode = null
                cachedData = null
                null
            }
        }
    }

    suspend fun performProjectionCapture(
        context: Context,
        session: CaptureSession
    ): ScreenshotResult? {
        info("Waiting for frame via channel", "FloatbarImageCapture")
        val bitmap = try {
            // Waits up to 2.5 seconds; a timeout is not caught here and reaches the caller as
            // TimeoutCancellationException.
            withTimeout(2500) {
                session.frameChannel.receive()
            }
        } catch (e: ClosedReceiveChannelException) {
            error("Frame channel closed: ${e.message}", "FloatbarImageCapture")
            null
        }

        // Null only when the channel was closed by a release.
        if (bitmap == null) {
            error("Failed to capture bitmap", "FloatbarImageCapture")
            return null
        }
        info("Captured bitmap from channel", "FloatbarImageCapture")

        val app = ContextUtil.application
        val dir = File(app.cacheDir, "floatbar/images").apply { mkdirs() }
        // createTempFile gives each capture a unique name inside cacheDir/floatbar/images.
        val file = File.createTempFile("fast_capture_", ".png", dir)
        try {
            file.outputStream().use { stream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            }
        } catch (t: Throwable) {
            error("Failed to write bitmap: ${t.message}", "FloatbarImageCapture")
            // A partial file is removed so no broken PNG is left behind.
            file.delete()
            return null
        }
        // The authority must match a FileProvider declared as packageName plus ".fileprovider",
        // otherwise getUriForFile throws.
        val uri = FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", file)
        return ScreenshotResult(uri, file)
    }

    // The row stride may include padding, so the bitmap is first decoded at the padded width and then cropped.
    @JvmStatic
    fun imageToBitmap(image: Image): Bitmap {
        val plane = image.planes[0]
        val buffer = plane.buffer
        val pixelStride = plane.pixelStride
        val rowStride = plane.rowStride
        // Example: width 1080, pixelStride 4, rowStride 4352 gives a padding of 32 bytes, which is
        // 8 pixels, so the bitmap is 1088 wide before being cropped to 1080.
        val rowPadding = rowStride - pixelStride * image.width
        val bitmap = Bitmap.createBitmap(
            image.width + rowPadding / pixelStride,
            image.height,
            Bitmap.Config.ARGB_8888
        )
        // Works because ARGB_8888 stores four bytes per pixel just like the reader's RGBA_8888
        // plane, so the padded width matches the buffer row for row.
        bitmap.copyPixelsFromBuffer(buffer)
        return Bitmap.createBitmap(bitmap, 0, 0, image.width, image.height)
    }

    /**
     * Entry point: only a Granted result goes on to the capture service; a denial returns null.
     */
    suspend fun captureScreenshot(): ScreenshotResult? {
        val app = ContextUtil.application
        val permission = ensurePermission()
        if (permission !is PermissionResult.Granted) {
            error("Permission denied: $permission", "FloatbarImageCapture")
            return null
        }
        return FloatbarImageCaptureService.captureScreenshot(app, permission)
    }

}
