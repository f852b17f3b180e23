/*
 * A key selector that returns null for every item.
 */
package taldeto.fast.feature.main

internal object ControlPanelNullKeySelector : (ControlPanelItemData) -> Any? {
    override fun invoke(item: ControlPanelItemData): Any? {
        return null
    }
}
