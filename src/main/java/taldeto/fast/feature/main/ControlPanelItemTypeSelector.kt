/*
 * Reads an item's type, which ControlPanelItemKeyAt uses as the item key.
 */
package taldeto.fast.feature.main

internal object ControlPanelItemTypeSelector : (ControlPanelItemData) -> ControlPanelItemType {
    override fun invoke(value: ControlPanelItemData): ControlPanelItemType {
        return value.type
    }
}
