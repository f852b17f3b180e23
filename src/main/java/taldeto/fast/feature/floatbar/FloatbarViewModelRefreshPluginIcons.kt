/*
 * Rebuilds the plugin list and puts it into the floatbar state, leaving every other state field as
 * it was.
 */
package taldeto.fast.feature.floatbar

import kotlinx.coroutines.flow.update

internal fun FloatbarViewModel.refreshPluginIconsBody() {
    val updatedPlugins = FloatbarViewModel.buildPluginList(this)
    _floatbarState.update { currentState ->
        currentState.copy(plugins = updatedPlugins)
    }
}
