/*
 * One menu entry: title, click action, optional resource or vector icon, active state, icon size.
 */
package taldeto.fast.component

import androidx.compose.ui.graphics.vector.ImageVector

data class MenuActionData(
    val title: String,
    val action: () -> Unit,
    val icon: Int? = null,
    val iconImageVector: ImageVector? = null,
    val isActive: Boolean = false,
    val iconSize: Int? = null
)
