/*
 * Jumps the pager to a chosen page without animation and flags the move as programmatic while it
 * runs.
 */
package taldeto.fast.feature.main

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * 滾動到指定頁面。
 *
 * 當編程方式切換頁面時調用；滾動過程中會抑制 [collectPageSwipes] 的同步邏輯，避免滾動途中將 selectedType 改為中途頁面。
 */
internal suspend fun scrollToSelectedPage(
    selectedIndex: Int,
    pagerState: PagerState,
    isProgrammaticScroll: MutableState<Boolean>,
    controlPanelItems: State<List<ControlPanelItemData>>
) {
    // Returns when the pager is already on that page or the index is outside the item list.
    if (selectedIndex == pagerState.currentPage || selectedIndex < 0 || selectedIndex >= controlPanelItems.value.size) return

    isProgrammaticScroll.value = true
    try {
        pagerState.scrollToPage(selectedIndex)
    } finally {
        isProgrammaticScroll.value = false
    }
}
