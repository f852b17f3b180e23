/*
 * Builds the pack list into a lazy list: a search row first, then the empty-list text or one row
 * per pack, then an optional loading footer.
 */
package taldeto.fast.feature.settings.iconpack

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

class IconPackLazyListBuilder(
    private val viewModel: IconPackViewModel,
    private val expandedState: MutableState<String>,
    private val packsState: MutableState<List<IconPackListItem>>,
    private val showFooter: MutableState<Boolean>
) : (LazyListScope) -> Unit {
  override fun invoke(scope: LazyListScope) {
    val viewModel = this.viewModel
    val currentExpandedState = expandedState
    scope.item { IconPackSearchItem(viewModel, currentExpandedState) }
    if (packsState.value.isEmpty()) {
      scope.item(content = ComposableSingletonsIconPackPickerActivity.emptyListItem)
    } else {
      val list = packsState.value
      // No key is given, so rows are keyed by position and a reorder reuses row state by index.
      scope.items(count = list.size, key = null, contentType = IconPackItemType(list), itemContent =
          IconPackItemContent(list, viewModel))
    }
    // The footer needs a non-empty list, so an empty list shows only the placeholder even while
    // showFooter is true.
    if (showFooter.value && packsState.value.isNotEmpty()) {
      scope.item(content = ComposableSingletonsIconPackPickerActivity.loadingMoreItem)
    }
  }
}
