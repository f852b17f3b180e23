/*
 * Asks FloatbarManager to apply the given order, then re-reads all toolbars into state; failures
 * log a config error but show a reorder-failed message.
 */
package taldeto.fast.feature.floatbarmanage

import taldeto.android.logger.info
import taldeto.android.logger.warn
import taldeto.android.util.ContextUtil
import taldeto.fast.R

internal fun FloatbarManageViewModel.reorderToolbars(newOrder: List<String>) {
    try {
        FloatbarManager.reorderToolbars(newOrder)
        // Re-reading rather than sorting locally keeps state in line with what the manager
        // actually stored.
        mutableConfigs.value = FloatbarManager.getAllToolbars()
        info(ContextUtil.getApplication().getString(R.string.settings_tools_reordered), tag)
    } catch (e: Exception) {
        warn(ContextUtil.getApplication().getString(R.string.floatbar_config_error, e.message), tag)
        mutableErrorMessage.value = ContextUtil.getApplication().getString(
            R.string.settings_tools_reorder_failed,
            e.message
        )
    }
}
