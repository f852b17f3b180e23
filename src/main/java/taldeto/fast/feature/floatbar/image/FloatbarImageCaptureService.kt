/*
 * Runs one screen capture inside a short-lived foreground service and hands the result back to a
 * suspended caller. The companion's capture stores a CompletableDeferred and the granted
 * permission under a fresh random id, then starts the service with that id and waits on the
 * deferred. onStartCommand takes the grant back out by id, asks FloatbarImageCaptureController for
 * a session and a capture, and completes the deferred through completeRequest. One Mutex guards
 * both maps because the caller and the service coroutine touch them from different coroutines.
 */
package taldeto.fast.feature.floatbar.image

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.fast.R

class FloatbarImageCaptureService : Service() {
    /**
     * SupervisorJob keeps one failed capture coroutine from cancelling the others, and onDestroy
     * cancels the whole scope, including any capture still running.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    
    override fun onBind(intent: Intent?): IBinder? = null
    
    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)?.let { manager ->
                kotlinx.datetime.d.q()
                manager.createNotificationChannel(
                    kotlinx.datetime.d.b(getString(R.string.floatbar_media_projection_notification_title))
                )
            }
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }
    
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Create notification intent
        val notificationIntent = packageManager.getLaunchIntentForPackage(packageName)?.let { launchIntent ->
            PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
        
        // Create and show foreground notification
        val notification = NotificationCompat.Builder(this, "floatbar_media_projection")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.floatbar_media_projection_notification_title))
            .setContentText(getString(R.string.floatbar_capture_request_progress))
            .setOngoing(true)
            .apply {
                if (notificationIntent != null) {
                    setContentIntent(notificationIntent)
                }
            }
            .build()
        
        // This runs before any early return because a service started with startForegroundService
        // must call startForeground even when it has nothing to do. Every request reuses
        // notification id 1002.
        startForeground(1002, notification)
        
        // A null intent carries no request id, so there is no caller to complete, and the service
        // just leaves the foreground and stops.
        if (intent == null) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf(startId)
            return START_NOT_STICKY
        }
        
        val requestId = intent.getStringExtra("extra_request_id")
        scope.launch {
            // Removing the grant here means each grant is used once, so a repeated or redelivered
            // id finds nothing and is handled as invalid.
            val granted = requestId?.let { id -> requestMutex.withLock { grantedRequests.remove(id) } }
            
            if (requestId == null || granted == null) {
                error("Invalid capture request", "FloatbarImageCaptureSvc")
                // Completing with null wakes the waiting caller with no result instead of leaving
                // it suspended. With a null id, completeRequest returns at once.
                completeRequest(requestId, null)
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf(startId)
                return@launch
            }
            
            try {
                info("Ensuring capture session", "FloatbarImageCaptureSvc")
                val session = FloatbarImageCaptureController.ensureSession(this@FloatbarImageCaptureService, granted)
                val result = if (session != null) {
                    info("Performing projection capture", "FloatbarImageCaptureSvc")
                    FloatbarImageCaptureController.performProjectionCapture(this@FloatbarImageCaptureService, session)
                } else {
                    error("Session unavailable; releasing projection", "FloatbarImageCaptureSvc")
                    FloatbarImageCaptureController.releaseMediaProjection()
                    null
                }
                // A null result covers both a missing session and a failed capture, and the caller
                // receives null in either case.
                if (result == null) {
                    error("Capture failed; releasing projection", "FloatbarImageCaptureSvc")
                    FloatbarImageCaptureController.releaseMediaProjection()
                }
                completeRequest(requestId, result)
            } finally {
                // finally runs even when the coroutine is cancelled or the controller throws, so
                // the service always leaves the foreground and stops this start id.
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf(startId)
            }
        }
        
        return START_NOT_STICKY
    }
    
    companion object {
        private val requestMutex = Mutex()
        private val pendingDeferreds =
            LinkedHashMap<String, CompletableDeferred<FloatbarImageCaptureController.ScreenshotResult?>>()
        private val grantedRequests =
            LinkedHashMap<String, FloatbarImageCaptureController.PermissionResult.Granted>()

        /**
         * Removes both entries for the id under the lock. If capture has already dropped its
         * deferred, for example after it was cancelled, complete is skipped and only the grant is
         * removed.
         */
        private suspend fun completeRequest(requestId: String?, result: FloatbarImageCaptureController.ScreenshotResult?) {
            if (requestId == null) return
            requestMutex.withLock {
                pendingDeferreds.remove(requestId)?.complete(result)
                grantedRequests.remove(requestId)
            }
        }

        /**
         * Suspends until the service completes this request, then returns the screenshot, or null
         * on any failure. The deferred is removed in finally so that a cancelled caller leaves no
         * entry behind, while the grant is left for the service to consume.
         */
        suspend fun capture(context: Context, granted: FloatbarImageCaptureController.PermissionResult.Granted): FloatbarImageCaptureController.ScreenshotResult? {
            val requestId = UUID.randomUUID().toString()
            val deferred = CompletableDeferred<FloatbarImageCaptureController.ScreenshotResult?>()
            
            requestMutex.withLock {
                pendingDeferreds[requestId] = deferred
                grantedRequests[requestId] = granted
            }
            
            val intent = Intent(context, FloatbarImageCaptureService::class.java).apply {
                putExtra("extra_request_id", requestId)
            }
            
            ContextCompat.startForegroundService(context, intent)
            
            return try {
                deferred.await()
            } finally {
                requestMutex.withLock {
                    pendingDeferreds.remove(requestId)
                }
            }
        }
    }
}
