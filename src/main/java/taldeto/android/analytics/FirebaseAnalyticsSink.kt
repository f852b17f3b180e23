package taldeto.android.analytics

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics

/**
 * 把分析事件转发到 Firebase Analytics 的 [AnalyticsSink]。
 *
 * [configure] 回调在安装时拿到 Firebase Analytics instance，可用于进一步配置。
 * 所需的默认参数已由 [Analytics] 以 [Map] 形式传入，并在此转换为 [Bundle]。
 *
 * 缓存的 [firebaseAnalytics] 在 [initialize] 之后才会填充；
 * 在此之前调用 [send] 的事件会被安静地丢弃。
 */
class FirebaseAnalyticsSink(
    private val configure: (FirebaseAnalytics) -> Unit,
) : AnalyticsSink {
    /**
     * Not volatile and not locked; send relies on initialize having run first.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * 使用 [name] 和 [properties] 转发一条事件。properties 会先通过
     * [toBundle] 转换。[initialize] 完成之前调用会被丢弃。
     */
    override fun send(
        name: String,
        properties: Map<String, Any?>,
    ) {
        // Stays null until initialize runs, so events sent before then are dropped without an
        // error.
        val analytics = firebaseAnalytics ?: return
        val bundle = properties.toBundle()
        analytics.logEvent(name, bundle)
    }

    override fun initialize(
        context: Context,
        defaultProperties: Map<String, Any?>,
    ) {
        FirebaseApp.initializeApp(context)
        val instance = Firebase.analytics
        // Set before defaults and configure run, so send can log while they are still being
        // applied.
        firebaseAnalytics = instance
        instance.setAnalyticsCollectionEnabled(true)
        val bundle = defaultProperties.toBundle()
        instance.setDefaultEventParameters(bundle)
        configure(instance)
    }
}
