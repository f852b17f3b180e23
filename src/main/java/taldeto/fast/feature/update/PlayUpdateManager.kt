package taldeto.fast.feature.update

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import taldeto.fast.feature.task.ServiceFactory

object PlayUpdateManager {
    // Yields the AppUpdateManager
    val appUpdateManager by lazy(ServiceFactory(2))

    private val listeners = mutableListOf<InstallStateUpdatedListener>()

    private val handlers = mutableMapOf<ComponentActivity, PlayUpdateHandler>()

    /**
     * Registers the activity's launcher for the Play update flow. It must run before the activity
     * is started, since registerForActivityResult is refused later. A non-null listener also
     * receives the install state of a flexible update.
     */
    fun addListenerFor(activity: ComponentActivity, listener: InstallStateUpdatedListener?) {
        val handler = PlayUpdateHandler()
        synchronized(handler.lock) {
            handler.activity = activity
            handler.launcher =
                activity.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
                    synchronized(handler.lock) { handler.updateRequested = false }
                }
        }
        synchronized(handler.callbackLock) {
            handler.listener = listener
        }
        listener?.let {
            synchronized(listeners) { listeners += it }
            (appUpdateManager as AppUpdateManager).registerListener(it)
        }
        synchronized(handlers) { handlers[activity] = handler }
    }

    fun addFor(activity: ComponentActivity) = addListenerFor(activity, null)

    /**
     * Forgets the activity and unregisters its listener, so a destroyed activity is not kept.
     */
    fun removeFor(activity: ComponentActivity) {
        val handler = synchronized(handlers) { handlers.remove(activity) } ?: return
        val listener = synchronized(handler.callbackLock) { handler.listener.also { handler.listener = null } }
        synchronized(handler.lock) {
            handler.launcher?.unregister()
            handler.launcher = null
            handler.activity = null
        }
        listener?.let {
            synchronized(listeners) { listeners -= it }
            (appUpdateManager as AppUpdateManager).unregisterListener(it)
        }
    }
}
