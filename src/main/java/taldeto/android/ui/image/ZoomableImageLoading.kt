/*
 * Callable object taking the scope and loading state that SubcomposeAsyncImage supplies to its
 * loading slot; it ignores both and shows a spinner.
 */
package taldeto.android.ui.image

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

object ZoomableImageLoading {
    @Composable
    operator fun invoke(
        scope: SubcomposeAsyncImageScope,
        loading: AsyncImagePainter.State.Loading
    ) {
        // Unlike LoadStatusImage, the box has no background and the indicator keeps its default
        // colour.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }
}
