/*
 * Turns a per-item composable into an index-based LazyItemScope lambda, so index 2 renders
 * items[2].
 */
package taldeto.fast.component

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

fun SearchResultsItemContentLambda(
    items: List<Any?>,
    searchResultItem: @Composable (Any?) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    searchResultItem(items[index])
}
