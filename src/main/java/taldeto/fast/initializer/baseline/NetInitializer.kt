/*
 * Gives the network layer a default InitHelper after the context, storage, logging, analytics and
 * activity-monitor initializers have run, then logs.
 */
package taldeto.fast.initializer.baseline

import android.content.Context
import androidx.startup.Initializer
import taldeto.android.logger.info
import taldeto.android.net.InitHelper
import taldeto.android.net.Net
import taldeto.fast.initializer.individual.LoggerInitializer

/**
 * Net initializer
 */
class NetInitializer : Initializer<Unit> {

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        ContextInitializer::class.java,
        MmkvInitializer::class.java,
        LoggerInitializer::class.java,
        AnalyticsInitializer::class.java,
        ActivityMonitorInitializer::class.java
    )

    override fun create(context: Context) {
        // The anonymous object overrides nothing, so every InitHelper member keeps its interface
        // default.
        Net.initHelper = object : InitHelper {}
        info("Net init", "Net")
    }
}
