/*
 * Keys each list index by the type of the item at that index; an index outside the list throws.
 */
package taldeto.fast.feature.main

internal class ControlPanelItemKeyAt(
    private val items: List<ControlPanelItemData>
) : (Int) -> Any? {
    private val key = ControlPanelItemTypeSelector

    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
