/*
 * Renders the control panel entry at a given list index and marks it selected when its type equals
 * the current selected type.
 */
package taldeto.fast.feature.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.ControlPanelItemContent(
    index: Int,
    items: List<ControlPanelItemData>,
    onClick: (ControlPanelItemData) -> Unit,
    onLongClick: ((ControlPanelItemData) -> Unit)?,
    selectedTypeState: State<ControlPanelItemType?>
) {
    // index must lie within items, or the list access throws; the whole item is passed back to
    // onClick and onLongClick.
    val item = items[index]
    ControlPanelItem(
        modifier = Modifier.animateItem(),
        label = item.showName,
        iconRes = item.type.iconRes(),
        isSelected = item.type == selectedTypeState.value,
        onClick = onClick,
        onLongClick = onLongClick,
        itemData = item
    )
}
