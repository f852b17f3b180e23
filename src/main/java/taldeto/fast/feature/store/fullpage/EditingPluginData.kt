/*
 * Holds the plugin being edited, if any, with named boolean groups.
 */
package taldeto.fast.feature.store.fullpage

import taldeto.fast.plugin.LocalPlugin

data class EditingPluginData(
    val editingPlugin: LocalPlugin?,
    val allGroups: List<Pair<String, Boolean>>,
)
