package taldeto.fast.feature.llm.pages

import androidx.compose.ui.geometry.Offset
import taldeto.fast.plugin.LocalPlugin

/**
 * Data class to hold text selection menu state.
 */
data class TextSelectionMenuState(
    val selectedText: String = "",
    val isVisible: Boolean = false,
    val isLoading: Boolean = false,
    val suggestedPlugins: List<LocalPlugin> = emptyList(),
    val position: Offset = Offset.Zero,
)
