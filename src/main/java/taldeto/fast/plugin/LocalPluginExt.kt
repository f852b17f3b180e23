package taldeto.fast.plugin

import android.graphics.drawable.Drawable
import taldeto.fast.iconpack.IconResolver

/**
 * Tries the deeplink's specified app id before the plugin's own app id, skipping null or empty
 * ids.
 */
internal fun LocalPlugin.resolvePluginIcon(): Drawable {
    val all = buildList {
        (this@resolvePluginIcon as? LocalPlugin.DeeplinkPlugin)?.specifiedAppId?.takeIf { it.isNotEmpty() }
            ?.let { add(it) }
        appId?.takeIf { it.isNotEmpty() }?.let { add(it) }
    }
    // With no candidates the list is empty and the lambda supplies the message text.
    return IconResolver.resolveDrawable(
        all
    ) { "No icon found for ${this@resolvePluginIcon.pluginName}, candidates: $all" }
}
