package taldeto.fast.component

/**
 * Selection callback; kinds 0 and 1 remove or toggle an item id in the captured list and
 * report the new list, other kinds report the query and pass `false` to the captured callback.
 */
class SelectionCallback(val onResult: (Any?) -> Unit, val items: Any, val kind: Int) :
    (String) -> Unit {

    /**
     * This constructor always builds the toggle kind.
     */
    constructor(items: List<*>, onResult: (Any?) -> Unit) : this(onResult, items, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemId: String) {
        when (kind) {
            0 -> {
                this.items as List<*>
                // List minus removes only the first matching element, so duplicates are not all
                // removed.
                val newList = this.items - itemId
                this.onResult(newList)
            }

            1 -> {
                this.items as List<*>
                if (this.items.contains(itemId)) {
                    val newList = this.items - itemId
                    this.onResult(newList)
                } else {
                    // Adding appends to the end, so a newly toggled item always goes last.
                    val newList = this.items + itemId
                    this.onResult(newList)
                }
            }

            else -> {
                this.onResult(itemId)

                // In the other kinds, items holds a Boolean callback, not a list.
                this.items as (Boolean) -> Unit
                this.items(false)
            }
        }
    }
}
