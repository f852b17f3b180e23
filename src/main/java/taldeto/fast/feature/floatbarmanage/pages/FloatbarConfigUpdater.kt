/*
 * Adapts a one-argument callback into an update of either the app selector state or a single field
 * of the global floating toolbar config, chosen by kind. For kinds other than 0, state must hold a
 * FloatingToolbarGlobalConfig. Each call copies that config with one field changed and passes the
 * copy to updateGlobalConfig, so every other field keeps the value state holds at call time.
 */
package taldeto.fast.feature.floatbarmanage.pages

import androidx.compose.runtime.MutableState
import taldeto.fast.feature.floatbarmanage.FloatbarManageViewModel
import taldeto.fast.feature.floatbarmanage.model.AppSelectionMode
import taldeto.fast.feature.floatbarmanage.model.FloatingIslandPluginDisplayStyle
import taldeto.fast.feature.floatbarmanage.model.FloatingToolbarGlobalConfig

/**
 * Configuration update adapters
 */
class FloatbarConfigUpdater(
    val viewModel: FloatbarManageViewModel,
    val state: MutableState<*>,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 holds the app selector state rather than the global config
                val current = state.value as FloatbarManageViewModel.AppSelectorState?
                viewModel.mutableAppSelectorState.value = FloatbarManageViewModel.AppSelectorState(
                    current?.toolbarId,
                    current?.selectedPackages ?: emptyList(),
                    p1 as AppSelectionMode,
                )
            }
            1 -> viewModel.updateGlobalConfig((state.value as FloatingToolbarGlobalConfig).copy(isGlobal = p1 as Boolean))
            2 -> viewModel.updateGlobalConfig((state.value as FloatingToolbarGlobalConfig).copy(islandPluginDisplayStyle = p1 as FloatingIslandPluginDisplayStyle))
            3 -> viewModel.updateGlobalConfig((state.value as FloatingToolbarGlobalConfig).copy(islandEnabled = p1 as Boolean))
            4 -> viewModel.updateGlobalConfig((state.value as FloatingToolbarGlobalConfig).copy(islandSize = p1 as Float))
            else -> viewModel.updateGlobalConfig((state.value as FloatingToolbarGlobalConfig).copy(islandAlpha = p1 as Float))
        }
    }
}
