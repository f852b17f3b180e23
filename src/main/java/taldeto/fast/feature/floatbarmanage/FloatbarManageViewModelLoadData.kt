/*
 * Pulls all toolbars and the global config from FloatbarManager into view-model state while the
 * loading flag is raised; any failure becomes a logged warning plus a user-facing error message.
 */
package taldeto.fast.feature.floatbarmanage

import taldeto.android.logger.info
import taldeto.android.logger.warn
import taldeto.android.util.ContextUtil
import taldeto.fast.R

internal fun FloatbarManageViewModel.loadData() {
    mutableLoading.value = true
    try {
        mutableConfigs.value = FloatbarManager.getAllToolbars()
        // Onboarding is derived from the configs just read, so this must follow the assignment
        // above.
        updateOnboardingFromConfigs(mutableConfigs.value)
        mutableGlobalConfig.value = FloatbarManager.getGlobalConfig()
        refreshPermissionStatus()
        info(ContextUtil.getApplication().getString(R.string.settings_tools_loaded_count, mutableConfigs.value.size.toString()), tag)
    } catch (e: Exception) {
        warn(ContextUtil.getApplication().getString(R.string.settings_tools_load_failed, e.message), tag)
        mutableErrorMessage.value = ContextUtil.getApplication().getString(
            R.string.plugin_config_error,
            e.message
        )
    } finally {
        // Reset in finally so the loading flag drops whether loading succeeded or threw.
        mutableLoading.value = false
    }
}
