/*
 * Assigns a plugin to a slot so that it occupies only that slot, then publishes a copy of the
 * slots, refreshes available plugins and logs the 1-based slot number; failures are logged and
 * shown as a slot-apply error.
 */
package taldeto.fast.feature.floatbarmanage

import taldeto.android.logger.info
import taldeto.android.logger.warn
import taldeto.android.util.ContextUtil
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.plugin.LocalPlugin

internal fun FloatbarManageViewModel.setPluginToSlot(plugin: LocalPlugin, slotIndex: Int) {
    try {
        // 如果该插件之前被分配到其他槽位，清除它
        slotPlugins.forEachIndexed { index, localPlugin ->
            if (localPlugin?.pluginId == plugin.pluginId) {
                // Matching is by pluginId, so reassigning moves rather than duplicates: a plugin
                // in slot 0 set to slot 2 leaves slot 0 empty.
                slotPlugins[index] = null
            }
        }

        // Whatever plugin already sat in the target slot is overwritten here.
        slotPlugins[slotIndex] = plugin
        mutablePluginSlots.value = slotPlugins.copyOf()
        refreshAvailablePlugins()
        info(getString2(R.string.settings_tools_plugin_assigned, plugin.pluginName, slotIndex + 1), tag)
    } catch (e: Exception) {
        warn(ContextUtil.getApplication().getString(R.string.floatbar_slot_config_failed, e.message), tag)
        mutableErrorMessage.value = ContextUtil.getApplication().getString(
            R.string.floatbar_slot_apply_failed,
            e.message
        )
    }
}
