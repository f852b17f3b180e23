/*
 * Holds one Activity's permission-request state: its activity, launcher, pending callback and
 * registered flag, which PermissionHandlerKt changes under lock.
 */
package taldeto.android.util.permission

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import taldeto.fast.feature.main.pages.TaskActionHandler

internal class PermissionHandler {

    val stateLock = Any()
    val lock = Any()       // activity, launcher, callback, registered 字段锁

    var activity: ComponentActivity? = null
    var launcher: ActivityResultLauncher<String>? = null
    var callback: TaskActionHandler? = null
    var registered: Boolean = false
}
