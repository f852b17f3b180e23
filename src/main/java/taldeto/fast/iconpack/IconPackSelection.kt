/*
 * Chooses between the system's default icons and one named icon pack.
 */
package taldeto.fast.iconpack

sealed class IconPackSelection {
    object SystemDefault : IconPackSelection()
    data class Pack(val packageName: String, val label: String) : IconPackSelection()
}
