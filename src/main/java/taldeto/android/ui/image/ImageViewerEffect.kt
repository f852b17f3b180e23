/*
 * Suspending CoroutineScope extension that receives the viewer state together with the pager
 * state.
 */
package taldeto.android.ui.image

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.imageViewerEffect(imageViewerState: ImageViewerState, pagerState: PagerState) {
    throw NullPointerException()
}
