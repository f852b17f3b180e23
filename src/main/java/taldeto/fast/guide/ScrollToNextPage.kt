package taldeto.fast.guide

import androidx.compose.foundation.pager.PagerState

/**
 * Suspends while g is called with one more than j() returns.
 */
internal suspend fun scrollToNextPage(pagerState: PagerState) {
    pagerState.g(pagerState.j() + 1)
}
