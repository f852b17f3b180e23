/*
 * Computes a value from a LazyListState chosen by kind: kind 0 scans the visible items once and
 * returns the index of the item whose midpoint lies nearest to half of j().k(), and any other kind
 * returns that half itself as a Float. Both branches read the state at the moment e() is called.
 */
package taldeto.fast.ui;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListState;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;

public final class CenterItemFinder implements Function0 {
	public final int kind;
	public final LazyListState listState;

	public CenterItemFinder(LazyListState listState, int kind) {
		super();
		this.kind = kind;
		this.listState = listState;
	}

	@Override
	public final Object e() {
		Object result;
		switch (this.kind) {
			default: {
				LazyListState state = this.listState;
				// This is the same half value that kind 0 measures each item's distance against.
				result = state.j().k() / 2.0F;
				break;
			}
			case 0: {
				// Index of the visible item whose center is closest to the viewport center, or -1.
				LazyListState state = this.listState;
				List visibleItems = state.j().h();
				int index = -1;
				if (!visibleItems.isEmpty()) {
					float center = state.j().k() / 2.0F;
					Iterator iterator = visibleItems.iterator();
					Object closest;
					if (!iterator.hasNext()) {
						closest = null;
					} else {
						closest = iterator.next();
						if (iterator.hasNext()) {
							LazyListItemInfo first = (LazyListItemInfo) closest;
							float firstOffset = first.getOffset();
							// An item's midpoint is its offset plus half of a(); with a center of
							// 500, an item at offset 350 with a() of 200 sits at 450 and scores a
							// distance of 50.
							float minDistance = Math.abs(first.a() / 2.0F + firstOffset - center);
							do {
								Object next = iterator.next();
								LazyListItemInfo item = (LazyListItemInfo) next;
								float offset = item.getOffset();
								float distance = Math.abs(item.a() / 2.0F + offset - center);
								// The comparison is strict, so when two items are equally close
								// the earlier one in the list is kept.
								if (Float.compare(minDistance, distance) > 0) {
									closest = next;
									minDistance = distance;
								}
							} while (iterator.hasNext());
						}
					}

					LazyListItemInfo closestItem = (LazyListItemInfo) closest;
					if (closestItem != null) {
						index = closestItem.getIndex();
					}
				}
				result = index;
			}
		}
		return result;
	}
}
