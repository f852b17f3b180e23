/*
 * Empties one slot in the slotPlugins array, publishes a copy and refreshes available plugins; an
 * out-of-range index or other exception is logged and shown as a save failure.
 */
package taldeto.fast.feature.floatbarmanage

import taldeto.android.logger.info
import taldeto.android.logger.warn
import taldeto.android.util.ContextUtil
import taldeto.android.util.getString2
import taldeto.fast.R

internal fun FloatbarManageViewModel.removePluginFromSlot(slotIndex: Int) {
    try {
        val oldPlugin = slotPlugins[slotIndex]
        slotPlugins[slotIndex] = null
        // A fresh copy is published so observers never hold the array that is mutated in place.
        mutablePluginSlots.value = slotPlugins.copyOf()
        refreshAvailablePlugins()
        // Logs only when the slot was occupied; the slot number is shown 1-based, so index 0 reads
        // as slot 1.
        oldPlugin?.let { info(getString2(R.string.settings_tools_plugin_removed, it.pluginName, slotIndex + 1), tag) }
    } catch (e: Exception) {
        warn(ContextUtil.getApplication().getString(R.string.floatbar_config_save_failed, e.message), tag)
        mutableErrorMessage.value = ContextUtil.getApplication().getString(
            R.string.floatbar_config_save_failed,
            e.message
        )
    }
}
