/*
 * Moves highlightIndex forward every 1.5 seconds, wrapping back to zero, until the calling
 * coroutine is cancelled.
 */
package taldeto.fast.guide

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

internal suspend fun cycleHighlights(
    additionalFeatures: List<AdditionalFeature>,
    highlightIndex: MutableState<Int>,
) {
    delay(1_500L)
    while (true) {
        // For example, with three features, an index of 2 becomes 0. The list must not be empty,
        // because a modulo by zero throws ArithmeticException.
        highlightIndex.value = (highlightIndex.value + 1) % additionalFeatures.size
        delay(1_500L)
    }
}
