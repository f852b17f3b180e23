/*
 * Reads the installed applications on the IO dispatcher and turns each one into an AppInfo with
 * its label and a system-app flag.
 */
package taldeto.fast.feature.floatbarmanage.pages

import android.content.Context
import android.content.pm.ApplicationInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import taldeto.fast.feature.floatbarmanage.model.AppInfo

/**
 * The apps installed on the device, sorted by name, this app left out.
 */
suspend fun loadInstalledApps(context: Context): List<AppInfo> = withContext(Dispatchers.IO) {
    val packageManager = context.packageManager
    // Flag 0 requests no extra metadata. The mask test is true when the FLAG_SYSTEM bit is set.
    // Sorting on lowercased names keeps case from splitting the order, so "apple" comes before
    // "Banana".
    packageManager.getInstalledApplications(0)
        .filter { it.packageName != context.packageName }
        .map { info ->
            AppInfo(
                packageName = info.packageName,
                appName = info.loadLabel(packageManager).toString(),
                isSystemApp = info.flags and ApplicationInfo.FLAG_SYSTEM != 0
            )
        }
        .sortedBy { it.appName.lowercase() }
}
