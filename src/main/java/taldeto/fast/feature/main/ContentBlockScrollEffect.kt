package taldeto.fast.feature.main

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State

//应用状态 -> 滚动块
suspend fun ContentBlockScrollEffect(
    pagerState: PagerState,
    controlPanelItems: State<List<ControlPanelItemData>>
) {
    // Only the first selected item counts; with none selected the result is -1 and the pager is
    // left where it is.
    val selectedIndex = controlPanelItems.value.indexOfFirst { it.selected }
    if (selectedIndex != -1 && selectedIndex != pagerState.currentPage)
        pagerState.scrollToPage(selectedIndex)
}
