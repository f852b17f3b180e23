/*
 * Hands the analytics config builder to AnalyticsInstallLambda. The when has only an else branch,
 * so every kind takes that path.
 */
package taldeto.fast.feature.store.base

import taldeto.android.analytics.AnalyticsConfig
import taldeto.android.analytics.AnalyticsInstallLambda

/**
 * Lambdas merged into one class and chosen by [kind]; 14 is the analytics setup, which installs
 * the sinks.
 */
class StoreLambdaDispatcher(private val kind: Int) : (AnalyticsConfig.Builder) -> Unit {
    override fun invoke(builder: AnalyticsConfig.Builder) = when (kind) {
        else -> AnalyticsInstallLambda().invoke(builder)
    }
}
