/*
 * Configures an analytics builder by registering only the Firebase sink.
 */
package taldeto.android.analytics

/** 只安装 Firebase sink 的配置。 */
internal class AnalyticsInstallLambda : (AnalyticsConfig.Builder) -> Unit {
    override fun invoke(builder: AnalyticsConfig.Builder) {
        builder.firebase()
    }
}
