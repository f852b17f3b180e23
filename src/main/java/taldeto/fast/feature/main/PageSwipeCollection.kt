/*
 * Watches the pager and feeds each change of current page or scroll state into a
 * ContentBlockSwipeCollector. The call suspends for as long as the calling coroutine keeps
 * collecting.
 */
package taldeto.fast.feature.main

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

/**
 * 頁面滑動收集函數。
 * 收集當前頁索引與滾動狀態，交由 [ContentBlockSwipeCollector] 同步選中類型。
 */
internal suspend fun collectPageSwipes(
    pagerState: PagerState,
    isProgrammaticScroll: MutableState<Boolean>,
    mainViewModel: MainViewModel,
    controlPanelItemsState: State<List<ControlPanelItemData>>,
    selectedTypeState: State<ControlPanelItemType?>
) {
    // snapshotFlow emits only when the pair differs from the last one, so a swipe may yield
    // (2,true), (3,true), then (3,false); only the settled (3,false) can change the selection.
    snapshotFlow { pagerState.currentPage to pagerState.isScrollInProgress }
        .collect(ContentBlockSwipeCollector(
            isProgrammaticScroll = isProgrammaticScroll,
            mainViewModel = mainViewModel,
            controlPanelItemsState = controlPanelItemsState,
            selectedTypeState = selectedTypeState
        ))
}
