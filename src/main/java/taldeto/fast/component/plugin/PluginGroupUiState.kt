package taldeto.fast.component.plugin

import androidx.annotation.Keep

/**
 * UI State for a plugin group
 */
@Keep
data class PluginGroupUiState(
    val plugins: List<PluginItemUiState>,
    val name: String
)
