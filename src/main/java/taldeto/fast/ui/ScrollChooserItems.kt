/*
 * Builds the lazy-list content with one ChooserItem per entry in items, titled by the entry's
 * toString(). Every item gets the same itemSize.
 */
package taldeto.fast.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import java.util.ArrayList

/**
 * содержимое LazyColumn: по одному элементу на каждый пункт списка
 */
public class ScrollChooserItems(
    public val items: ArrayList<*>,
    public val itemSize: Float,
    public val selectedIndex: State<*>
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.items(items.size) { index ->
            val item = items[index]
            // An entry counts as selected only when selectedIndex.value equals its Int index. A
            // null value, or one that is not an Int, leaves every item unselected.
            val isSelected = index == selectedIndex.value

            ChooserItem(
                title = item.toString(),
                isSelected = isSelected,
                size = itemSize
            ) {
            }
        }
    }
}
