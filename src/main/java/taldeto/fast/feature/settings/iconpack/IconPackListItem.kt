/*
 * Pairs an installed icon pack's info with whether it is chosen.
 */
package taldeto.fast.feature.settings.iconpack

import taldeto.fast.iconpack.IconPackInfo

data class IconPackListItem(
    val info: IconPackInfo,
    val isSelected: Boolean
)
