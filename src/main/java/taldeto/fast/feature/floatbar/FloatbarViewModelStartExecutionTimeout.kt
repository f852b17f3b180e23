package taldeto.fast.feature.floatbar

import kotlinx.coroutines.delay
import logging.ErrorLogger
import taldeto.fast.plugin.ExecuteState

internal suspend fun FloatbarViewModel.executionTimeoutBody(
    timeoutMs: Long,
    pluginId: String
) {
    // Cancelling this coroutine before the delay ends prevents the timeout from firing.
    delay(timeoutMs)
    // Logs the message prefix joined with the plugin id
    ErrorLogger.log("Execution timeout for ", pluginId, "FloatingToolbarViewModel")
    // Ends the run as Canceled, not failed, so callers handle timeout like a cancellation.
    finishExecution(pluginId, ExecuteState.Canceled("Execution timeout"))
}
