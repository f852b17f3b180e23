/*
 * Writes one customize setting, chosen by the setting number, from an untyped argument, then
 * refreshes the view model so the screen shows the stored value.
 */
package taldeto.fast.feature.settings.customize

import taldeto.fast.feature.settings.BatchExecuteSwitchKv
import taldeto.fast.feature.settings.PluginPageStyleManager
import taldeto.fast.feature.settings.PluginRowCountKv

// setting: 0 = page style, 1 = batch execute switch, otherwise plugin row count
class SettingChangeListener(
    private val viewModel: PluginPageCustomizeViewModel,
    private val setting: Int,
) : (Any?) -> Unit {

    /**
     * A null argument or one of the wrong type makes the cast throw before anything is stored.
     */
    override fun invoke(arg:Any?) {
        when (setting) {
            0 -> {
                PluginPageStyleManager.setCurrentStyle(arg as PluginPageStyle)
                viewModel.refresh()
            }

            1 -> {
                BatchExecuteSwitchKv.getInstance().value = arg as Boolean
                viewModel.refresh()
            }

            else -> {
                // Example: 12 is stored as 10, and 2 as 4.
                PluginRowCountKv.getInstance().value = (arg as Int).coerceIn(4, 10)
                viewModel.refresh()
            }
        }
    }
}
