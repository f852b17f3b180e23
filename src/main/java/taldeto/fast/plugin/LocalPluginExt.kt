package taldeto.fast.plugin

import android.graphics.drawable.Drawable
import taldeto.android.logger.warn
import taldeto.android.util.getAppIcon
import taldeto.fast.iconpack.IconResolver

/**
 * Tries the deeplink's specified app id before the plugin's own app id, skipping null or empty
 * ids.
 */
internal fun LocalPlugin.resolvePluginIcon(): Drawable? {
    val all = buildList {
        (this@resolvePluginIcon as? LocalPlugin.DeeplinkPlugin)?.specifiedAppId?.takeIf { it.isNotEmpty() }
            ?.let { add(it) }
        appId?.takeIf { it.isNotEmpty() }?.let { add(it) }
    }
    // Without an icon-pack entry the installed apps' own icons are used; with no candidates or
    // none installed there is no icon (null).
    return IconResolver.resolveDrawable(
        all
    ) {
        all.firstNotNullOfOrNull { it.getAppIcon() }
            ?: null.also { "No icon found for ${this@resolvePluginIcon.pluginName}, candidates: $all".warn("LocalPluginExt") }
    }
}

/** The same as [LocalPlugin.resolvePluginIcon], in the call form several composables use. */
@JvmName("resolvePluginIconOf")
internal fun resolvePluginIcon(plugin: LocalPlugin): Drawable? = plugin.resolvePluginIcon()
