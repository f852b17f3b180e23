/*
 * Puts the installed app's version name into HeaderUtil as the app-version request header.
 */
package taldeto.fast.initializer.individual

import android.content.Context
import android.content.pm.PackageManager
import androidx.startup.Initializer
import taldeto.android.net.util.HeaderUtil
import taldeto.fast.initializer.baseline.ContextInitializer

/**
 * 初始化请求头
 */
class ReqHeaderInitializer : Initializer<Unit> {

    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(ContextInitializer::class.java)

    override fun create(context: Context) {
        try {
            val pm = context.packageManager
            // Flag 0 asks for no extra package details. A null versionName becomes an empty header
            // value.
            val appVersion = pm.getPackageInfo(context.packageName, 0).versionName
            HeaderUtil.headers.putAll(mapOf("app-version" to (appVersion ?: "")))
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }
}
