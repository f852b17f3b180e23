/*
 * Immutable description of one plugin tile: its label, icons, optional plugin id and badge status.
 */
package taldeto.fast.component.plugin

import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.vector.ImageVector

data class PluginItemUiState(
    val showName: String,
    val showIcon: Drawable?,
    val subIcon: ImageVector?,
    val pluginId: String?,
    val pluginStatus: PluginItemUiStatus,
) {
    /**
     * Builds a tile with no sub-icon or id and a NONE badge, which is how the group's more tile is
     * made.
     */
    constructor(showName: String, showIcon: Drawable?) : this(showName, showIcon, null, null, PluginItemUiStatus.NONE)

    /**
     * The same tile with another badge state.
     */
    fun withStatus(status: PluginItemUiStatus): PluginItemUiState = copy(pluginStatus = status)
}
