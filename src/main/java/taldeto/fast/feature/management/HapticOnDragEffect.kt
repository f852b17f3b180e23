/*
 * Serves as a LaunchedEffect block: each run with the dragging flag set plays one long-press
 * haptic pulse, and a run with the flag clear does nothing.
 */
package taldeto.fast.feature.management

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import kotlinx.coroutines.CoroutineScope

internal class HapticOnDragEffect(private val isDragging: Boolean, private val haptic: HapticFeedback) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (isDragging) {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        }
    }

}
