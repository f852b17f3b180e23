/*
 * Moves one slot to a new position by rebuilding slotPlugins through a list, then publishes a copy
 * and refreshes available plugins; bad indices surface as a logged config error.
 */
package taldeto.fast.feature.floatbarmanage

import taldeto.android.logger.info
import taldeto.android.logger.warn
import taldeto.android.util.ContextUtil
import taldeto.fast.R

internal fun FloatbarManageViewModel.reorderPluginSlots(fromIndex: Int, toIndex: Int) {
    try {
        val slots = slotPlugins.toMutableList()
        val movedPlugin = slots.removeAt(fromIndex)
        // toIndex applies to the list after removal, e.g. [A,B,C] moving 0 to 2 gives [B,C,A]; the
        // slot count is unchanged and empty slots move too.
        slots.add(toIndex, movedPlugin)
        slotPlugins = slots.toTypedArray()
        mutablePluginSlots.value = slotPlugins.copyOf()
        refreshAvailablePlugins()
        info("Plugin slot moved from ${fromIndex + 1} to ${toIndex + 1}", tag)
    } catch (e: Exception) {
        warn(ContextUtil.getApplication().getString(R.string.floatbar_config_error, e.message), tag)
        mutableErrorMessage.value = ContextUtil.getApplication().getString(
            R.string.floatbar_config_error,
            e.message
        )
    }
}
