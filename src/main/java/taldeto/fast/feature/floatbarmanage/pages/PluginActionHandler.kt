/*
 * Kind 0 treats the callback argument as a slot index to clear; any other kind treats it as a
 * LocalPlugin to select.
 */
package taldeto.fast.feature.floatbarmanage.pages

import taldeto.fast.feature.floatbarmanage.FloatbarManageViewModel
import taldeto.fast.feature.floatbarmanage.removePluginFromSlot
import taldeto.fast.plugin.LocalPlugin

class PluginActionHandler(
    val viewModel: FloatbarManageViewModel,
    kind: Int,
) : (Any?) -> Unit {
    val kind: Int = kind

    override fun invoke(p1: Any?) {
        if (kind == 0) viewModel.removePluginFromSlot(p1 as Int) else viewModel.selectPlugin(p1 as LocalPlugin)
    }
}
