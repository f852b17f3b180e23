/*
 * Shows the system screen-capture consent dialog from an otherwise empty activity and reports the
 * outcome to FloatbarImageCaptureController. A user answer goes through
 * FloatbarImagePermissionCallback, and a Denied result is sent directly when the projection
 * manager is missing or the activity finishes.
 */
package taldeto.fast.feature.floatbar.image

import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import taldeto.android.logger.error

class FloatbarImagePermissionActivity : ComponentActivity() {
    /**
     * Registration happens in a field initializer so it runs before the activity starts, as the
     * Activity Result API requires.
     */
    private val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        FloatbarImagePermissionCallback(this)
    )
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // A restored state means an earlier instance already launched the consent dialog, so this
        // one closes without animation instead of sending a second request.
        if (savedInstanceState != null) {
            finish()
            overridePendingTransition(0, 0)
            return
        }
        
        val projectionManager = getSystemService(MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager
        if (projectionManager == null) {
            error("MediaProjectionManager not available", "FloatbarImagePermission")
            FloatbarImageCaptureController.deliverPermissionResult(
                FloatbarImageCaptureController.PermissionResult.Denied("Service unavailable")
            )
            finish()
            overridePendingTransition(0, 0)
            return
        }
        
        val captureIntent = projectionManager.createScreenCaptureIntent()
        launcher.launch(captureIntent)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Only a real finish reports Cancelled; a configuration change does not.
        if (isFinishing && !isChangingConfigurations) {
            FloatbarImageCaptureController.deliverPermissionResult(
                FloatbarImageCaptureController.PermissionResult.Denied("Cancelled")
            )
        }
    }
    
    companion object
}
