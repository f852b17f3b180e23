/*
 * Loads an installed app's icon by package name and caches the result per name. A failed lookup is
 * cached as null, so each name queries PackageManager only once. Callers get a new mutated copy on
 * each call, made from the cached drawable's constant state.
 */
package taldeto.android.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable

object IconUtil {
    val iconCache = mutableMapOf<String, Drawable?>()

    fun loadAppIcon(context: Context, packageName: String): Drawable? {
        // containsKey is used instead of a null check so that packages whose lookup failed stay
        // cached as null and are not queried again.
        if (iconCache.containsKey(packageName)) {
            return iconCache[packageName]?.newInstance(context.resources)
        }
        val packageManager = context.packageManager
        iconCache[packageName] = runCatching {
            val applicationInfo = packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            packageManager.getApplicationIcon(applicationInfo)
        }.getOrNull()
        return iconCache[packageName]?.newInstance(context.resources)
    }
}

/** A new drawable of the same image, so views showing one cached icon share no bounds, state or callbacks. */
fun Drawable.newInstance(resources: Resources): Drawable = constantState?.newDrawable(resources)?.mutate() ?: this
