package taldeto.fast.guide

import androidx.compose.foundation.pager.PagerState

/**
 * Suspends while g is called with one less than j() returns.
 */
internal suspend fun scrollToPreviousPage(pagerState: PagerState) {
    pagerState.g(pagerState.j() - 1)
}
