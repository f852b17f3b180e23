/*
 * Groups wrapped plugins under a name, keeping the stored group they came from.
 */
package taldeto.fast.feature.main

import androidx.annotation.Keep
import taldeto.fast.kv.LocalPluginGroup

@Keep
data class WrappedPluginGroup(
    val originGroup: LocalPluginGroup,
    val plugins: List<WrappedPlugin>,
    val name: String,
)
