/*
 * Runs during App Startup after the context and logger initializers. It starts Firebase by hand
 * and hands the Analytics instance to AnalyticsManager, so later logFirebaseEvent calls, including
 * the launch event here, can be sent.
 */
package taldeto.fast.initializer

import android.content.Context
import android.os.Bundle
import androidx.startup.Initializer
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.analytics
import tracking.AnalyticsManager
import util.DeviceInfo

/**
 * Firebase 分析组件初始化
 *
 * 依赖链：Context → Logger
 *
 * 核心功能：
 * 1. 手动初始化 Firebase
 * 2. 缓存 FirebaseAnalytics 单例到 AnalyticsManager.firebaseAnalytics
 * 3. 启用分析数据收集
 * 4. 设置默认事件参数（设备与应用版本信息）
 * 5. 触发应用启动事件（app_launched）
 */
class AnalyticsInitializer : Initializer<Unit> {
    override fun create(context: Context): Unit {
        // 1. 初始化 Firebase
        FirebaseApp.initializeApp(context)

        val analytics = Firebase.analytics

        // 缓存 Firebase 单例
        AnalyticsManager.firebaseAnalytics = analytics

        // 启用收集
        analytics.setAnalyticsCollectionEnabled(true)

        // setDefaultEventParameters attaches these values to every event logged afterwards, so the
        // launch event below already carries them.
        val arg = Bundle().apply {
            putString("device_id", DeviceInfo.deviceId)
            putString("os_version", DeviceInfo.osVersion)
            putString("device_brand", DeviceInfo.deviceBrand)
            putString("device_model", DeviceInfo.deviceModel)
            putString("app_version_name", DeviceInfo.appVersionName)
            // The version code is stored as an int; every other field is a string.
            putInt("app_version_code", DeviceInfo.appVersionCode)
            putString("language", DeviceInfo.language)
        }
        // 设置默认事件参数
        analytics.setDefaultEventParameters(arg)

        AnalyticsManager.logFirebaseEvent(
            "app_launched",
            mapOf("source" to "AnalyticsInitializer")
        )

        return Unit
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        ContextInitializer::class.java,
        LoggerInitializer::class.java
    )
}
