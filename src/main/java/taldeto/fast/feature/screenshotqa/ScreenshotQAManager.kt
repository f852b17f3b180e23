/*
 * Keeps a main-thread coroutine scope backed by a SupervisorJob, so one failed child does not
 * cancel the others, plus a private helper that launches a coroutine which logs before and after a
 * 10000 ms wait.
 */
package taldeto.fast.feature.screenshotqa

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import taldeto.android.logger.info

object ScreenshotQAManager {
    private const val TAG = "ScreenshotQAManager"

    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    // 自动隐藏成功结果
    private fun startAutoHide() {
        scope.launch {
            info("Success state detected, will auto-hide in 10000ms", TAG)

            // 延迟自动隐藏
            delay(10000L)

            info("Auto-hiding card after delay", TAG)
        }
    }

}
