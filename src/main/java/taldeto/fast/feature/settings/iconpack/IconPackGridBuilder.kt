/*
 * Fills a lazy grid with one cell per preview item, handing the whole list to the key,
 * content-type and item-content objects, which are asked per index.
 */
package taldeto.fast.feature.settings.iconpack

import androidx.compose.foundation.lazy.grid.LazyGridScope
import taldeto.fast.feature.history.DispatchLambda

class IconPackGridBuilder(
    private val items: List<IconPackPreviewItem>
) : (LazyGridScope) -> Unit {

    override fun invoke(scope: LazyGridScope) {
        val allItems = items
        scope.items(allItems.size, key = IconPackGridKey(DispatchLambda(29), allItems), contentType =
            IconPackGridType(allItems), itemContent = IconPackGridItem(allItems))
    }
}
