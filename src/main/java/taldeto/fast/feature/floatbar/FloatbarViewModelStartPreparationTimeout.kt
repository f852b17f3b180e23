package taldeto.fast.feature.floatbar

import kotlinx.coroutines.delay
import logging.ErrorLogger
import taldeto.fast.plugin.ExecuteState

internal suspend fun FloatbarViewModel.preparationTimeoutBody(
    timeoutMs: Long,
    pluginId: String
) {
    // Cancelling this coroutine before the delay ends prevents the timeout from firing.
    delay(timeoutMs)
    // Logs the message prefix joined with the plugin id
    ErrorLogger.log("Preparation timeout for ", pluginId, "FloatingToolbarViewModel")
    // Preparation timeout ends through the same finishExecution path as an execution timeout.
    finishExecution(pluginId, ExecuteState.Canceled("Preparation timeout"))
}
