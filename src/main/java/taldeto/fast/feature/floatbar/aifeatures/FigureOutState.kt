/*
 * Marks whether the card shows nothing or an explanation result.
 */
package taldeto.fast.feature.floatbar.aifeatures

sealed class FigureOutState {
    class None : FigureOutState()
    data class Explain(val result: Result<String>) : FigureOutState()
}
