/*
 * A click handler for control-panel items that ignores the item and does nothing.
 */
package taldeto.fast.feature.main

internal object ControlPanelEmptyItemAction : (ControlPanelItemData) -> Unit {
    override fun invoke(item: ControlPanelItemData) {
    }
}
