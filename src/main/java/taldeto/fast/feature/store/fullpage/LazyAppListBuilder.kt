/*
 * Fills a lazy list scope with a single placeholder item when the app list is empty. Otherwise it
 * adds one row per app, looked up by index, and passes both callbacks to each row.
 */
package taldeto.fast.feature.store.fullpage

import androidx.compose.foundation.lazy.LazyListScope

class LazyAppListBuilder(
    private val items: List<LocalAppInfo>,
    private val emptyContent: () -> Unit,
    private val itemContent: (LocalAppInfo) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        if (items.isEmpty()) {
            scope.item {
                AppPickerEmpty()
            }
        } else {
            scope.items(items.size) { index ->
                AppPickerItem(items[index], emptyContent, itemContent)
            }
        }
    }
}
