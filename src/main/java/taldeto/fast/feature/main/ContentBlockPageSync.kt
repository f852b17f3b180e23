/*
 * Forwards each later change of the pager's current page to the view model as an item selection.
 */
package taldeto.fast.feature.main

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.drop

internal suspend fun ContentBlockPageSync(
    pagerState: PagerState,
    mainVm: MainViewModel,
    controlPanelItems: State<List<ControlPanelItemData>>
) {
    // drop(1) skips the first value, which is the page already current when collection starts.
    snapshotFlow(ContentBlockCurrentPage(pagerState))
        .drop(1)
        .collect(ContentBlockPageCollector(mainVm, controlPanelItems))
}
