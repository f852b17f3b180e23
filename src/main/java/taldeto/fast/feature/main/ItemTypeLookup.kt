package taldeto.fast.feature.main

/**
 * Supplies the content type for each lazy list index, so index must be within items.
 */
internal class ItemTypeLookup(
    private val items: List<ControlPanelItemData>
) : (Int) -> Any? {
    // Default content type: all items share the same type.
    private val contentType: (ControlPanelItemData) -> Any? = { null }

    /**
     * Every item maps to null, so Compose can reuse any item's composition for any other.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
