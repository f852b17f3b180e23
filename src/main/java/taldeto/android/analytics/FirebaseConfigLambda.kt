/*
 * Supplies the shared no-op Firebase configuration that AnalyticsConfig.Builder.firebase passes to
 * each Firebase sink.
 */
package taldeto.android.analytics

import com.google.firebase.analytics.FirebaseAnalytics

/** [AnalyticsConfig.Builder.firebase] 使用的默认配置：不对 [FirebaseAnalytics] 做额外设置。 */
internal class FirebaseConfigLambda : (FirebaseAnalytics) -> Unit {
    override fun invoke(analytics: FirebaseAnalytics) {}

    companion object {
        internal val instance = FirebaseConfigLambda()
    }
}
