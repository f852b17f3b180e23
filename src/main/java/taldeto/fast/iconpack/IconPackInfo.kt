/*
 * Describes one icon pack by package, label, optional preview icon and version.
 */
package taldeto.fast.iconpack

import android.graphics.drawable.Drawable

data class IconPackInfo(
    val packageName: String,
    val label: String,
    val previewIcon: Drawable?,
    val versionName: String?,
    val versionCode: Long?,
)
