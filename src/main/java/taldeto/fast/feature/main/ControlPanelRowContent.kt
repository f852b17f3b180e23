/*
 * Fills a lazy list with one entry per control panel item, each keyed and typed by lookup objects
 * over the same list, followed by one trailing entry.
 */
package taldeto.fast.feature.main

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

internal class ControlPanelRowContent(
    private val controlPanelItems: State<List<ControlPanelItemData>>,
    private val onClick: (ControlPanelItemData) -> Unit,
    private val onLongClick: (ControlPanelItemData) -> Unit,
    private val selectedTypeState: State<ControlPanelItemType?>,
    private val mainVm: MainViewModel,
    private val hostActivity: AppCompatActivity
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The state is read once, so keys, content types and item content all index the same list.
        val items = controlPanelItems.value
        scope.items(
            items.size,
            key = ItemKeyLookup(items),
            contentType = ItemTypeLookup(items),
            itemContent = { index -> ControlPanelItemContent(index, items, onClick, onLongClick, selectedTypeState) }
        )
        // Added after every item, so it stays last, even when the list is empty.
        scope.item {
            ControlPanelTrailing(hostActivity, mainVm)
        }
    }
}
