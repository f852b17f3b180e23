/*
 * Converts the screen width from pixels to dp, rounded to the nearest whole number. If the pixel
 * lookup fails, it falls back to 1080 px.
 */
package taldeto.fast.util

import android.content.res.Resources
import taldeto.android.util.ContextUtil

public fun getScreenWidthDp(): Float {
    val screenWidthPx = try {
        ContextUtil.context.resources.displayMetrics.widthPixels
    } catch (e: Exception) {
        /** default */
        1080
    }
    // Density is read from system resources, not from the app context. For example, 1080 px at
    // density 2.75 gives 392.7 + 0.5, which truncates to 393.
    val density = Resources.getSystem().displayMetrics.density

    /** screen width in dp */
    return (screenWidthPx / density + 0.5f).toInt().toFloat()
}
