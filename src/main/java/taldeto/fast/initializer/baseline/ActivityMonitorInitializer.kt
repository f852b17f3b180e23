/*
 * Registers ActivityMonitor's lifecycle callbacks on the application during startup.
 */
package taldeto.fast.initializer.baseline

import android.content.Context
import androidx.startup.Initializer
import taldeto.android.util.ActivityMonitor
import taldeto.android.util.ContextUtil

/**
 * Registers the activity monitor callbacks
 */
class ActivityMonitorInitializer : Initializer<Unit> {

    /**
     * ContextInitializer must run first because create reads ContextUtil.application, which that
     * initializer sets.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(ContextInitializer::class.java)

    override fun create(context: Context) {
        ContextUtil.application.registerActivityLifecycleCallbacks(ActivityMonitor.callbacks)
    }
}
