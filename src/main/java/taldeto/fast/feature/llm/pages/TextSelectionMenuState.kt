package taldeto.fast.feature.llm.pages

import androidx.compose.ui.geometry.Offset
import taldeto.fast.plugin.LocalPlugin

/**
 * Data class to hold text selection menu state.
 */
data class TextSelectionMenuState(
    val selectedText: String,
    val isVisible: Boolean,
    val isLoading: Boolean,
    val suggestedPlugins: List<LocalPlugin>,
    val position: Offset,
)
