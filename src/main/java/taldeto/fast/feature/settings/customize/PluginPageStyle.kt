/*
 * Plugin page layouts; reordering the constants changes which layout a reported ordinal maps to.
 */
package taldeto.fast.feature.settings.customize

/**
 * Layouts of the Plugins tab, in the order the customize sheet shows them; the sheet reports a
 * choice by its ordinal.
 */
enum class PluginPageStyle {
    HORIZONTAL_CARD,
    VERTICAL_CARD,
    SIMPLE_CARD,
}
