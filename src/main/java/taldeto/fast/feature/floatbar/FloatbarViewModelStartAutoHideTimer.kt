/*
 * Waits for the given time, logs, then hides the toolbar; if the coroutine is cancelled during the
 * delay, the hide never runs.
 */
package taldeto.fast.feature.floatbar

import kotlinx.coroutines.delay
import taldeto.android.logger.info

internal suspend fun FloatbarViewModel.autoHideAfter(delayMs: Long) {
    delay(delayMs)
    info("Auto-hide timer triggered", "FloatingToolbarViewModel")
    hideToolbar()
}
