/*
 * Scrolls the history to its end when the list has grown since the last call, then records the
 * current size as the new baseline.
 */
package taldeto.fast.feature.main

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State

/**
 * 历史列表滚到最新
 */
private suspend fun scrollToNewestHistory(
    previousHistorySize: MutableIntState,
    scrollState: ScrollState,
    history: State<List<WrappedRecentExecute>>
) {
    // E.g. size 5 to 6 with value 300 and maxValue 900 scrolls by 600.
    if (history.value.size > previousHistorySize.intValue) {
        val target = scrollState.maxValue
        val delta = target - scrollState.value
        scrollState.scrollBy(delta.toFloat())
    }
    // Updated on every call, so a shrink from 6 to 4 scrolls nothing but resets the baseline to 4.
    previousHistorySize.intValue = history.value.size
}
