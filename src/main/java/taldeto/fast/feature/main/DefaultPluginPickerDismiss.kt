/*
 * Callback that clears the customize-homepage view model's loading flag and changes nothing else.
 */
package taldeto.fast.feature.main

import taldeto.fast.feature.settings.customize.CustomizeHomepageViewModel

internal class DefaultPluginPickerDismiss(
    private val customizeHomepageVm: CustomizeHomepageViewModel
) : () -> Unit {
    override fun invoke() {
        customizeHomepageVm.isLoading.value = false
    }
}
