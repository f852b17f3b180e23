/*
 * Receives (page index, scroll-in-progress) pairs and, once a user swipe settles, sets the main
 * view model's selected type to the type of the page the pager landed on. It reads the flag that
 * scrollToSelectedPage sets, so that programmatic scrolls are ignored.
 */
package taldeto.fast.feature.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector
import taldeto.android.logger.info

/**
 * 頁面滑動收集器。
 * 頁面停止滾動後，若非編程滾動，將選中類型同步為當前頁面的類型。
 */
internal class ContentBlockSwipeCollector(
    private val isProgrammaticScroll: MutableState<Boolean>,
    private val mainViewModel: MainViewModel,
    private val controlPanelItemsState: State<List<ControlPanelItemData>>,
    private val selectedTypeState: State<ControlPanelItemType?>
) : FlowCollector<Pair<Int, Boolean>> {

    override suspend fun emit(value: Pair<Int, Boolean>) {
        val pageIndex = value.first
        val scrollInProgress = value.second

        // 在滾動過程中略過：中途頁面可能與最終目標不同。
        // 編程滾動設置 isProgrammaticScroll=true；手動滑動由 pagerState 標記。
        if (scrollInProgress) return
        // This is true while scrollToSelectedPage is running, so a page reached by code never
        // overwrites the selection that started the scroll.
        if (isProgrammaticScroll.value) return
        if (pageIndex < 0 || pageIndex >= controlPanelItemsState.value.size) return

        val targetItem = controlPanelItemsState.value.getOrNull(pageIndex) ?: return

        if (targetItem.type != selectedTypeState.value) {
            info("User swipe completed: pageIndex=$pageIndex, switching to ${targetItem.type}", "MainPage")
            // 以 MainViewModel 自身的項目列表再次確認目標類型。
            val stateItem = mainViewModel.panelItemsState.value.getOrNull(pageIndex) ?: return
            val target = stateItem.type ?: return
            if (mainViewModel.selectedTypeState.value == target) return
            mainViewModel.setSelectedType(target)
        }
    }
}
