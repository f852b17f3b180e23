/*
 * After waiting the given time, removes one plugin's entry from the plugin state map.
 */
package taldeto.fast.feature.floatbar

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import taldeto.android.logger.info

internal suspend fun FloatbarViewModel.resetPluginStateBody(
    pluginId: String,
    delayTime: Long
) {
    delay(delayTime)
    info("Resetting plugin state for: $pluginId", "FloatingToolbarViewModel")
    // The map is copied before the removal, so the earlier state is not changed; an unknown id
    // leaves the contents the same.
    _floatbarState.update { current ->
        current.copy(pluginStates = current.pluginStates.toMutableMap().apply { remove(pluginId) })
    }
}
