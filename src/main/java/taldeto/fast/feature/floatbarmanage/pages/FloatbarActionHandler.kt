/*
 * Routes a two-argument callback to one of three view-model actions, chosen by kind: 0 updates a
 * keep-alive step, 1 opens the plugin selection card at a slot, and any other value reorders
 * plugin slots. The arguments are cast unchecked, so wrong types throw ClassCastException.
 */
package taldeto.fast.feature.floatbarmanage.pages

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.round
import taldeto.android.logger.warn
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.feature.floatbarmanage.FloatbarManageViewModel
import taldeto.fast.feature.floatbarmanage.reorderPluginSlots
import taldeto.fast.feature.floatbarmanage.model.KeepAliveStep

/**
 * Action handlers adapters
 */
class FloatbarActionHandler(
    val viewModel: FloatbarManageViewModel,
    val kind: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> viewModel.updateKeepAliveStep(p1 as KeepAliveStep, p2 as Boolean)
            1 -> {
                val index = p1 as Int
                // Rounding gives whole pixels, e.g. Offset(12.6f, 3.4f) becomes IntOffset(13, 3);
                // indexes outside 0..7, such as 8 or -1, only log a warning and leave the card
                // state unchanged.
                val offset = (p2 as Offset).round()
                if (index in 0..7) {
                    viewModel.mutablePluginSelectionCard.value =
                        FloatbarManageViewModel.PluginSelectionCardState(index, offset)
                } else {
                    getString2(R.string.floatbar_invalid_slot_index, index).warn(viewModel.tag)
                }
            }
            else -> viewModel.reorderPluginSlots(p1 as Int, p2 as Int)
        }
    }
}
