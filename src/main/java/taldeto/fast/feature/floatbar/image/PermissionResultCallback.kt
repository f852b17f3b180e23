/*
 * Turns the screen-capture permission activity's result into a Granted or Denied value for
 * FloatbarImageCaptureController. It then closes the permission activity with no transition
 * animation.
 */
package taldeto.fast.feature.floatbar.image

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import taldeto.android.logger.error
import taldeto.android.logger.info

class PermissionResultCallback(private val activity: FloatbarImagePermissionActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // Both RESULT_OK and non-null data are required, because Granted carries the returned
        // intent. An OK result with null data counts as denied.
        val r =
            if ((result.resultCode == Activity.RESULT_OK) && (result.data != null)) {
                "MediaProjection permission granted".info("FloatbarImagePermission")
                FloatbarImageCaptureController.PermissionResult.Granted(result.resultCode, result.data!!)
            } else {
                "MediaProjection permission denied".error("FloatbarImagePermission")
                FloatbarImageCaptureController.PermissionResult.Denied("Permission denied")
            }

        // The result is delivered before the activity finishes.
        FloatbarImageCaptureController.deliverPermissionResult(r)
        activity.finish()
        activity.overridePendingTransition(0, 0)
    }
}
