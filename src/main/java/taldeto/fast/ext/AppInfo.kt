/*
 * Serializable record of one installed app that can report an open attempt to analytics.
 */
package taldeto.fast.ext

import kotlinx.serialization.Serializable

import taldeto.android.analytics.Analytics

/**
 * 已安装应用的信息
 */
@Serializable
data class AppInfo(
    val name: String, // 应用名称
    val packageName: String, // 包名
    val isSystemApp: Boolean, // 是否为系统应用
) {
    /**
     * Sends an open_app event with this app's fields, the source fixed as HOMEPAGE, and the
     * caller's result string.
     */
    fun trackOpen(result: String) {
        Analytics.track(
            name = "open_app",
            properties = mapOf(
                "app_name" to name,
                "package_name" to packageName,
                "is_system_app" to isSystemApp,
                "source" to "HOMEPAGE",
                "result" to result
            )
        )
    }
}
