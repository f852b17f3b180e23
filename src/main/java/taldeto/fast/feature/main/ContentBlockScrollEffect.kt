package taldeto.fast.feature.main

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State

//应用状态 -> 滚动块
suspend fun ContentBlockScrollEffect(
    pagerState: PagerState,
    controlPanelItems: State<List<ControlPanelItemData>>,
    selectedType: ControlPanelItemType
) {
    // Only the first item of the selected type counts; with none of that type the result is -1
    // and the pager is left where it is.
    val selectedIndex = controlPanelItems.value.indexOfFirst { it.type == selectedType }
    if (selectedIndex != -1 && selectedIndex != pagerState.currentPage)
        pagerState.scrollToPage(selectedIndex)
}
