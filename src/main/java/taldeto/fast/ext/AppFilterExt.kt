/*
 * Lists installed apps from the package manager and caches the results in two shared top-level
 * variables. loadApps builds the full list; loadUserApps and loadAppsForDeeplink both filter that
 * list, so the first call of either also fills appsCache. A cache that is null or empty counts as
 * missing and triggers a new query, and no function here resets it.
 */
package taldeto.fast.ext

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri

import taldeto.android.util.ContextUtil

var appsCache:ArrayList<AppInfo>? = null
var userAppsCache:ArrayList<AppInfo>? = null

// 获取所有安装的应用
fun loadApps(): List<AppInfo> {
    val cache = appsCache
    if(!cache.isNullOrEmpty()) {
        return cache
    }
    val context = ContextUtil.getApplication()
    val packageManager = context.packageManager
    val apps = ArrayList<AppInfo>()
    val installedPackages = packageManager.getInstalledPackages(0)
    for (pkg in installedPackages) {
        val appInfo = pkg.applicationInfo
        val appName = appInfo?.loadLabel(packageManager).toString()
        val packageName = pkg.packageName
        val iconDrawable = pkg.applicationInfo?.loadIcon(packageManager)
        // Packages lacking a label or an icon are skipped, so they never appear in any list built
        // here.
        if(appName.isNotEmpty() && packageName.isNotEmpty() && iconDrawable != null) {
            val isSystemApp = ((pkg.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM) != 0
            apps.add(AppInfo(appName, packageName, isSystemApp))
        }
    }
    appsCache = apps
    return apps
}

// 获取手机上的用户应用
fun loadUserApps(): List<AppInfo> {
    val cache = userAppsCache
    if(!cache.isNullOrEmpty()) {
        return cache
    }
    val context = ContextUtil.getApplication()
    val packageManager = context.packageManager
    // Only packages with a launch intent are kept, and sorting is case-insensitive by name: "Zoo"
    // and "apple" come out as apple, then Zoo.
    return ArrayList(loadApps().filter { app ->
        // 过滤出有启动入口的应用
        packageManager.getLaunchIntentForPackage(app.packageName) != null
    }.sortedBy { it.name.lowercase() }).apply {
        userAppsCache = this
    }
}

// 获取能打开该 deeplink 的应用（ACTION_VIEW 的处理者），按包名排序
fun loadAppsForDeeplink(deeplink: String): List<AppInfo> {
    val packageManager = ContextUtil.getApplication().packageManager
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
    val handlerPackages = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)
        .map { it.activityInfo.packageName }
        .toSet()
    // This result is not cached, so each call queries the handlers again; two browsers handling an
    // https link, for example, come back ordered by package name.
    return loadApps().filter { it.packageName in handlerPackages }.sortedWith(DeeplinkAppComparator())
}
