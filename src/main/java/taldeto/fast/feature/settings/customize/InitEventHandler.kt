/*
 * Each handled event, whatever its payload, starts a view model refresh, and handleEvent then
 * returns false.
 */
package taldeto.fast.feature.settings.customize

import taldeto.android.util.BaseEventHandler

class InitEventHandler(private val viewModel: PluginPageCustomizeViewModel) :
    BaseEventHandler<Unit> {
    override fun handleEvent(event: Any?): Boolean {
        viewModel.refresh()
        return false
    }
}
