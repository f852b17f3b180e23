/*
 * Whole screen state; it holds only the explanation card's state.
 */
package taldeto.fast.feature.floatbar.aifeatures

data class UiState(
    val figureOutState: FigureOutState,
)
