/*
 * Toggles one toolbar's enabled flag. It finds the config in the view model's list, writes an
 * updated copy through FloatbarManager, and on success reloads the list and shows a toast for the
 * new state. Any exception is logged and also copied into the view model's error message.
 */
package taldeto.fast.feature.floatbarmanage

import taldeto.android.logger.warn
import taldeto.android.util.ContextUtil
import taldeto.android.util.showToast
import taldeto.fast.R

/**
 * Flips the enabled flag of one toolbar and persists it; an unknown id is a silent no-op, with no
 * toast or error.
 */
fun FloatbarManageViewModelToggleToolbarEnabled(
    viewModel: FloatbarManageViewModel,
    toolbarId: String
) {
    try {
        // The first config whose id matches is used. The return leaves the whole function, so
        // nothing after it runs, not even the catch.
        val config = viewModel.mutableConfigs.value.find { it.id == toolbarId } ?: return
        // Only the flag and updatedAt change; every other field is carried over by copy.
        val updatedConfig = config.copy(
            enabled = !config.enabled,
            updatedAt = System.currentTimeMillis()
        )
        // When updateToolbar returns false, the list stays as it was, no toast appears and no
        // error message is set.
        if (FloatbarManager.updateToolbar(updatedConfig)) {
            // Reloads from storage rather than patching the list, so the state reflects the stored
            // order and timestamps.
            viewModel.mutableConfigs.value = FloatbarManager.getAllToolbars()
            // The toast wording comes from updatedConfig, not from the reloaded list, so it always
            // matches the flag that was just written.
            showToast(
                if (updatedConfig.enabled) {
                    ContextUtil.application.getString(R.string.toolbar_enabled_toast, updatedConfig.name)
                } else {
                    ContextUtil.application.getString(R.string.toolbar_disabled_toast, updatedConfig.name)
                }
            )
        }
    } catch (e: Exception) {
        val exceptionMessage =
            ContextUtil.application.getString(R.string.configuration_toggle_exception, e.message)
        warn(exceptionMessage, viewModel.tag)
        // Failures surface to the user through this state as well as the log.
        viewModel.mutableErrorMessage.value =
            ContextUtil.application.getString(R.string.operation_failed_message, e.message)
    }
}
