/*
 * Exposes the empty-list text and the loading footer as shared lazy-item lambdas that the picker
 * lists reuse.
 */
package taldeto.fast.feature.settings.iconpack

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ComposableSingletonsIconPackPickerActivity {
  @JvmField
  val emptyListItem: @Composable LazyItemScope.() -> Unit = emptyListTextContent

  @JvmField
  val loadingMoreItem: @Composable LazyItemScope.() -> Unit = loadingMoreContent
}
