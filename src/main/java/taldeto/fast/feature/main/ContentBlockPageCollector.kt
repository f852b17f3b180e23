/*
 * Maps each emitted pager index to the control-panel item at that position and passes it to the
 * view model's selection; an index past the end of the list passes null.
 */
package taldeto.fast.feature.main

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector
import taldeto.android.util.log

//滚动块 -> 控制面板
internal class ContentBlockPageCollector(
    val mainVm: MainViewModel,
    val controlPanelItems: State<List<ControlPanelItemData>>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val item = controlPanelItems.value.getOrNull(value)
        log(
            "onScroll: pageIndex=${value}, controlItems size=${controlPanelItems.value.size}",
            "MainPage"
        )
        mainVm.selectItem(item)
    }
}
