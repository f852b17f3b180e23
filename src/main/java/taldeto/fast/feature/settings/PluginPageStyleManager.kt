/*
 * Reads and writes one string setting that holds a page style's name.
 */
package taldeto.fast.feature.settings

import taldeto.android.storage.BaseStringKv
import taldeto.fast.feature.settings.customize.PluginPageStyle

/**
 * Keeps the Plugins tab's page style, stored by enum name; an unknown or missing name reads as
 * VERTICAL_CARD.
 */
object PluginPageStyleManager {
    private val store = BaseStringKv("plugin_page_style", PluginPageStyle.VERTICAL_CARD.name)

    /**
     * Exact, case-sensitive name match; a stored name that no entry has falls back to
     * VERTICAL_CARD, for example after an entry is renamed.
     */
    fun getCurrentStyle(): PluginPageStyle =
        PluginPageStyle.entries.firstOrNull { it.name == store.value } ?: PluginPageStyle.VERTICAL_CARD

    fun setCurrentStyle(style: PluginPageStyle) {
        store.value = style.name
    }
}
