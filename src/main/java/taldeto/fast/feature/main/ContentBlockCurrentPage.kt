/*
 * Returns the pager's current page on each call, so a snapshot flow can observe page changes.
 */
package taldeto.fast.feature.main

import androidx.compose.foundation.pager.PagerState

internal class ContentBlockCurrentPage(
    private val pagerState: PagerState
) : () -> Int {
    override fun invoke(): Int {
        return pagerState.currentPage
    }
}
