/*
 * Holds one activity's update-flow state: lock guards activity, launcher and updateRequested,
 * while callbackLock separately guards the install-state listener.
 */
package taldeto.fast.feature.update

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.play.core.install.InstallStateUpdatedListener

internal class PlayUpdateHandler {
    val lock = Object()

    var activity: ComponentActivity? = null
    var launcher: ActivityResultLauncher<IntentSenderRequest>? = null
    var updateRequested = false

    var listener: InstallStateUpdatedListener? = null

    val callbackLock = Object()
}
