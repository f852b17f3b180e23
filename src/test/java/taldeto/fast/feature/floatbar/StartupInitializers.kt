/*
 * A shared helper for Robolectric tests that need the app's startup wiring bound to the current
 * test's Application.
 */
package taldeto.fast.feature.floatbar

import android.app.Application
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import taldeto.android.util.ContextUtil
import taldeto.fast.initializer.baseline.ActivityMonitorInitializer
import taldeto.fast.initializer.baseline.ContextInitializer

/**
 * Runs the app's androidx.startup initializers for this test's Application. AppInitializer is a
 * process-wide static: after the first test it has run already and stays on that test's
 * Application, so the context and activity-monitor steps are run again for this one.
 */
fun runStartupInitializers() {
    val app = ApplicationProvider.getApplicationContext<Application>()
    // Setting up the provider runs the initializers declared in the manifest.
    Robolectric.setupContentProvider(InitializationProvider::class.java)
    // This is an identity check. If ContextUtil still holds an earlier test's Application, the
    // provider's run did nothing for this test.
    if (ContextUtil.application !== app) {
        ContextInitializer().create(app)
        ActivityMonitorInitializer().create(app)
    }
}
