/*
 * Fills a lazy list with one entry per element of items, taking each entry's content type and row
 * content from helpers given the captured lists, selection mode and click callback.
 */
package taldeto.fast.component

import androidx.compose.foundation.lazy.LazyListScope

class AvailableItemsContent(
    val items: List<*>,
    val selectedItems: List<*>,
    val multiSelect: Boolean,
    val onItemClick: (Any?) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        p1.items(
            count = this.items.size,
            contentType = ItemsKeyLambda(this.items),
            itemContent = ItemsContentLambda(
                this.items, this.selectedItems, this.multiSelect, this.onItemClick
            )
        )
    }
}
