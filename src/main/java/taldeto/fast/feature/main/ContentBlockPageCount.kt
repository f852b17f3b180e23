/*
 * Gives the pager its page count as the live size of the control-panel item list.
 */
package taldeto.fast.feature.main

import androidx.compose.runtime.State

internal class ContentBlockPageCount(
    private val controlPanelItems: State<List<ControlPanelItemData>>
) : () -> Int {
    override fun invoke(): Int {
        return controlPanelItems.value.size
    }
}
