/*
 * Full-screen horizontal pager for the image viewer that delegates each page index to
 * ImageViewerPageContent.
 */
package taldeto.android.ui.image

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ImageViewerPager(pagerState: PagerState) {
    Box(modifier = Modifier.fillMaxSize()) {
        // The caller passes in pagerState, so the page count and current page are controlled
        // outside this composable.
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            ImageViewerPageContent(page)
        }
        throw NullPointerException()
    }
}
