/*
 * Holds the DSL builder whose sink list and extra defaults Analytics.install reads. Each
 * firebase() call appends another Firebase sink that uses the shared no-op config.
 */
package taldeto.android.analytics

/**
 * [Analytics.install] 所需的配置：要安装的 sink，以及传给各 sink 的默认 properties。
 */
class AnalyticsConfig private constructor() {
    @AnalyticsDsl
    class Builder {
        internal val sinks: MutableList<AnalyticsSink> = mutableListOf()
        internal val extraDefaults: MutableMap<String, Any?> = mutableMapOf()

        /** 注册一个使用默认配置的 [FirebaseAnalyticsSink]。 */
        fun firebase() {
            sinks += FirebaseAnalyticsSink(FirebaseConfigLambda.instance)
        }
    }

    companion object
}
