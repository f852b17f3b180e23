/*
 * Records the dragged plugin, its source group, and a snapshot of the list before the drag.
 */
package taldeto.fast.feature.management

import taldeto.fast.plugin.LocalPlugin

internal data class DragSession(
    val plugin: LocalPlugin,
    val sourceGroupName: String,
    val snapshotBeforeDrag: List<ManageListItem>,
    val itemKey: String
)
