/*
 * Installs analytics on an IO-dispatcher coroutine so that startup does not wait for it. It then
 * records an app_launched event and how long the install took.
 */
package taldeto.fast.initializer.baseline

import android.content.Context
import androidx.startup.Initializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import taldeto.android.analytics.Analytics
import taldeto.fast.feature.store.base.StoreLambdaDispatcher
import taldeto.fast.initializer.individual.LoggerInitializer

/**
 * init analytics
 */
class AnalyticsInitializer : Initializer<Unit> {

    /**
     * The scope lives as long as this initializer object. Create returns as soon as the coroutine
     * is launched, before the install and tracking have finished.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(ContextInitializer::class.java, LoggerInitializer::class.java)

    override fun create(context: Context) {
        scope.launch {
            // 统计初始化耗时
            val start = System.currentTimeMillis()
            Analytics.install(context, StoreLambdaDispatcher(14))
            Analytics.track("app_launched", "source" to "AnalyticsInitializer")

            // The cost is wall-clock milliseconds covering both the install and the app_launched
            // track call.
            val cost = System.currentTimeMillis() - start
            Analytics.track("firebase_init", "cost" to cost)
        }
    }
}
