/*
 * Groups the core startup initializers under one dependency, so that the account and channel
 * initializers can each depend on this class alone. App Startup runs every listed initializer,
 * with its own dependencies, before create is called. Create itself only writes a log line.
 */
package taldeto.fast.initializer

import android.content.Context
import androidx.startup.Initializer
import taldeto.android.logger.info
import taldeto.fast.initializer.baseline.ActivityMonitorInitializer
import taldeto.fast.initializer.baseline.AnalyticsInitializer
import taldeto.fast.initializer.baseline.ContextInitializer
import taldeto.fast.initializer.baseline.MmkvInitializer
import taldeto.fast.initializer.baseline.NetInitializer
import taldeto.fast.initializer.individual.LoggerInitializer

/**
 * Baseline initializer, handles the necessary initialization
 */
class BaselineInitializer : Initializer<Unit> {

    /**
     * Each entry's own dependencies are resolved before the entry itself. For example,
     * LoggerInitializer runs before ContextInitializer even though it is listed after it, because
     * ContextInitializer depends on it.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        ContextInitializer::class.java,
        ActivityMonitorInitializer::class.java,
        LoggerInitializer::class.java,
        MmkvInitializer::class.java,
        AnalyticsInitializer::class.java,
        NetInitializer::class.java
    )

    override fun create(context: Context) {
        info("BaselineInterceptor initialized", "BaselineInterceptor")
    }
}
