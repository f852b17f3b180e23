/*
 * Boolean condition comparing the index of an item from a LazyListState against a count reduced by
 * a threshold.
 */
package taldeto.fast.feature.store.fullpage;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListState;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class IsNearEndCondition implements Function0 {
  public final LazyListState state;
  public final int threshold;

  public IsNearEndCondition(LazyListState lazyListState, int threshold) {
    this.state = lazyListState;
    this.threshold = threshold;
  }

  @Override
  public final Object invoke() {
    LazyListState lazyListState = this.state;
    LazyListItemInfo lazyListItemInfo = (LazyListItemInfo) CollectionsKt.L(lazyListState.j().h());
    // False when no item is found. Otherwise it is true once the index reaches i() minus
    // threshold: with i() at 20 and threshold 5, index 15 and above give true and 14 gives false.
    return lazyListItemInfo != null && lazyListItemInfo.getIndex() >= lazyListState.j().i() - this.threshold;
  }
}
