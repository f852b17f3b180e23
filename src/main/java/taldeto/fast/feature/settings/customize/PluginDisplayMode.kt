/*
 * Three mutually exclusive choices for what a plugin item shows.
 */
package taldeto.fast.feature.settings.customize

/**
 * What a plugin item shows: its icon and name, the icon alone, or the name alone.
 */
enum class PluginDisplayMode {
    SHOW_BOTH,
    SHOW_ICON_ONLY,
    SHOW_NAME_ONLY,
}
