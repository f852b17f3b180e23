/*
 * Registers ActivityMonitor's lifecycle callbacks on the shared Application during App Startup.
 * Depending on ContextInitializer ensures H.application is set before it is read here.
 */
package taldeto.fast.initializer

import android.content.Context
import androidx.startup.Initializer
import core.H
import util.ActivityMonitor

class ActivityMonitorInitializer : Initializer<Unit> {
    override fun create(context: Context): Unit {
        H.application.registerActivityLifecycleCallbacks(ActivityMonitor.callbacks)
        return Unit
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(ContextInitializer::class.java)
}
