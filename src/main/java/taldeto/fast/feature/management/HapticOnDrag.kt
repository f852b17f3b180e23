/*
 * Suspending callback that plays a long-press haptic pulse only when the drag flag captured at
 * construction is true; the scope argument is unused.
 */
package taldeto.fast.feature.management

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import kotlinx.coroutines.CoroutineScope

internal class HapticOnDrag(
    private val isDragging: Boolean,
    private val haptic: HapticFeedback
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (isDragging) {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        }
    }
}
