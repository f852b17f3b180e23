package taldeto.fast.feature.store.base

/**
 * One entry of the store's type filter: [value] is the key sent as LoadMorePluginsRequest.plugin_type
 * (empty for "All"), [label] the text shown.
 */
data class PluginTypeOption(
    val value: String,
    val label: String,
)
