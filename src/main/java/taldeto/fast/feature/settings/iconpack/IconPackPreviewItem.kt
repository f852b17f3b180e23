/*
 * Carries one app's name, package and possibly missing icon for the preview grid.
 */
package taldeto.fast.feature.settings.iconpack

import android.graphics.drawable.Drawable

data class IconPackPreviewItem(
    val appName: String,
    val packageName: String,
    val drawable: Drawable?
)
