/*
 * Immutable snapshot of the page style, sheet and batch-entrance flags, and plugin row count.
 */
package taldeto.fast.feature.settings.customize

data class CustomizeUiState(
    val pageStyle: PluginPageStyle,
    val showSheet: Boolean,
    val showBatchEntrance: Boolean,
    val pluginRowCount: Int,
)
