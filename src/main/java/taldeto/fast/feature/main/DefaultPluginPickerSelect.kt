/*
 * Selection callback that stores the chosen engine as the default through the view model, then
 * clears its loading flag.
 */
package taldeto.fast.feature.main

import taldeto.fast.define.EngineInfo
import taldeto.fast.feature.settings.customize.CustomizeHomepageViewModel

internal class DefaultPluginPickerSelect(
    private val customizeHomepageVm: CustomizeHomepageViewModel
) : (EngineInfo) -> Unit {
    override fun invoke(info: EngineInfo) {
        customizeHomepageVm.updateDefaultEngine(info)
        customizeHomepageVm.isLoading.value = false
    }
}
