/*
 * Saves the global floating-toolbar config, mirrors it into the view model's state and then asks
 * the overlay to refresh. Failures are handled at two levels: an exception while saving or
 * updating state sets the view model's error message, while an exception from the refresh is only
 * logged.
 */
package taldeto.fast.feature.floatbarmanage

import taldeto.android.logger.info
import taldeto.android.logger.warn
import taldeto.android.util.ContextUtil
import taldeto.fast.R
import taldeto.fast.feature.floatbar.FloatbarDelegate
import taldeto.fast.feature.floatbarmanage.model.FloatingToolbarGlobalConfig

fun FloatbarManageViewModelUpdateGlobalConfig(
    config: FloatingToolbarGlobalConfig,
    viewModel: FloatbarManageViewModel
) {
    try {
        FloatbarManager.saveGlobalConfig(config)
        // saveGlobalConfig swallows its own errors, so state is updated even when persisting
        // failed.
        viewModel.mutableGlobalConfig.value = config
        // Success is only logged here; unlike the toolbar toggle, no toast is shown.
        val message = ContextUtil.application.getString(R.string.global_config_saved)
        info(message, viewModel.tag)

        // A refresh failure is only logged, so the saved config and state stay in place even if
        // the overlay is stale.
        try {
            FloatbarDelegate.refreshOverlayByGlobalConfig()
        } catch (e: Exception) {
            val refreshError = "Failed to refresh floatbar overlay: "
            // This refresh message is a literal rather than a string resource, so it is not
            // translated.
            warn(refreshError + e.message, viewModel.tag)
        }
    } catch (e: Exception) {
        val exceptionMessage =
            ContextUtil.application.getString(R.string.global_config_save_exception, e.message)
        warn(exceptionMessage, viewModel.tag)
        // Only failures caught by the outer block reach the user-visible error; refresh failures
        // never do.
        viewModel.mutableErrorMessage.value =
            ContextUtil.application.getString(R.string.global_config_operation_failed, e.message)
    }
}
