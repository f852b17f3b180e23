package taldeto.android.util

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

object IconUtil {
    /**
     * Unsynchronised map; failed lookups are cached as null and are never retried or evicted.
     */
    val iconCache = mutableMapOf<String, Drawable?>()

    fun loadAppIcon(context: Context, packageName: String): Drawable? {
        // containsKey is used rather than a null check, so cached misses return null without
        // another lookup.
        if (iconCache.containsKey(packageName)) {
            return iconCache[packageName]?.let { it.constantState?.newDrawable(context.resources)?.mutate() ?: it }
        }
        val packageManager = context.packageManager
        iconCache[packageName] = runCatching {
            val applicationInfo = packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            packageManager.getApplicationIcon(applicationInfo)
        }.getOrNull()
        return iconCache[packageName]?.let { it.constantState?.newDrawable(context.resources)?.mutate() ?: it }
    }
}
