package taldeto.android.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tracks the resumed activity and app foreground/background changes. [callbacks] is registered on
 * the Application by ActivityMonitorInitializer.
 */
object ActivityMonitor {
    /** The most recently resumed activity; weak, so a finished activity is not kept alive. */
    @Volatile
    var currentActivity: WeakReference<Activity?> = WeakReference(null)
        private set

    /** Same reference as [currentActivity], under the names the plugin executors use. */
    val currentActivityRef: WeakReference<Activity?> get() = currentActivity
    val activityRef: WeakReference<Activity?> get() = currentActivity

    private val listeners = CopyOnWriteArrayList<OnEnterForegroundListener>()

    /** Number of started activities; 0 -> 1 is entering foreground, 1 -> 0 entering background. */
    private var startedCount = 0

    fun addOnEnterForegroundListener(listener: OnEnterForegroundListener) {
        listeners.add(listener)
    }

    fun removeOnEnterForegroundListener(listener: OnEnterForegroundListener) {
        listeners.remove(listener)
    }

    val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            currentActivity = WeakReference(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            startedCount++
            if (startedCount == 1) listeners.forEach { it.onEnterForeground() }
        }

        override fun onActivityResumed(activity: Activity) {
            currentActivity = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            if (startedCount > 0) startedCount--
            if (startedCount == 0) listeners.forEach { it.onEnterBackground() }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            if (currentActivity.get() === activity) currentActivity = WeakReference(null)
        }
    }
}
