/*
 * Binds a PermissionHandler to an Activity and releases it again, both under the handler's lock.
 * Registering creates a single-permission request launcher whose result answers the pending
 * callback. Unregistering clears every field so PermissionManager can reuse the handler.
 */
package taldeto.android.util.permission

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import taldeto.android.logger.info

internal object PermissionHandlerKt {

    fun PermissionHandler.registerInternal(activity: ComponentActivity) {
        synchronized(lock) {
            info("register: $activity", "PermissionHandler")
            this.activity = activity
            // Each call replaces any earlier launcher, so a reused handler gets a launcher tied to
            // the new activity.
            launcher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted) {
                    info("granted", "PermissionHandler")
                } else {
                    info("denied", "PermissionHandler")
                }
                // The answer goes to the caller of PermissionManager.requestPermission, once.
                callback?.invoke(isGranted)
                callback = null
            }
            registered = true
        }
    }

    fun PermissionHandler.unregisterInternal() {
        synchronized(lock) {
            info("unregister", "PermissionHandler")
            activity = null
            launcher = null
            callback = null
            registered = false
        }
    }
}
