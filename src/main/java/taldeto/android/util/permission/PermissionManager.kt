/*
 * Routes runtime permission requests through a list of PermissionHandlers, each bound to one live
 * Activity. Activities add a handler on creation and remove it on destruction. requestPermission
 * answers at once when the permission is already granted. Otherwise it stores the caller's
 * callback on the handler whose activity matches, then launches that handler's launcher.
 */
package taldeto.android.util.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.fast.BaseActivity
import taldeto.fast.feature.main.pages.TaskActionHandler

internal object PermissionManager {

    /**
     * Not synchronized; only each handler's own fields are guarded by its lock.
     */
    private val handlers = mutableListOf<PermissionHandler>()

    fun addPermissionHandlerFor(activity: ComponentActivity) {
        info("addPermissionHandlerFor: $activity", "PermissionManager")

        // Handlers whose activity is null are reused before a new one is appended, so the list
        // does not grow for every Activity created.
        val handler = handlers.find { it.activity == null } ?: run {
            val newHandler = PermissionHandler().also { handlers.add(it) }
            info("addPermissionHandlerFor: $activity, new, ${handlers.size}", "PermissionManager")
            newHandler
        }

        // 如果 activity 发生变更，就重新 register
        if (handler.activity != activity) {
            with(PermissionHandlerKt) { handler.registerInternal(activity) }
        }
    }

    /**
     * Asks for [permission] through the launcher registered for [activity]; [callback] gets the
     * answer (true at once when it is already granted, false when the activity has no handler).
     */
    fun requestPermission(activity: Activity, permission: String, callback: TaskActionHandler) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback(true)
            return
        }
        // Matched by identity of the live Activity, so a request from an Activity that never
        // called addPermissionHandlerFor falls through to callback(false).
        val handler = handlers.find { it.activity == activity }
        val launcher = handler?.launcher
        if (launcher == null) {
            error("requestPermission: $activity, no handler", "PermissionManager")
            callback(false)
            return
        }
        // Set before launch so the result lambda finds it; a second request before the first
        // answer replaces the earlier callback, which is then never called.
        synchronized(handler.lock) { handler.callback = callback }
        launcher.launch(permission)
    }

    fun removePermissionHandlerFor(activity: BaseActivity) {
        if (handlers.isEmpty() || handlers.none { it.activity == activity }) {
            error("removePermissionHandlerFor: $activity, not found", "PermissionManager")
            return
        }
        info("removePermissionHandlerFor: $activity", "PermissionManager")
        // unregisterInternal sets the handler's activity to null, so the removeIf below matches
        // only other handlers still bound to this activity.
        with(PermissionHandlerKt) { handlers.find { it.activity == activity }?.unregisterInternal() }
        handlers.removeIf { it.activity == activity }
    }
}
