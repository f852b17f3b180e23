/*
 * Callable object taking SubcomposeAsyncImage's error-slot arguments; it ignores both and shows
 * EmptyPlaceholder.
 */
package taldeto.android.ui.image

import androidx.compose.runtime.Composable

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

object ZoomableImageError {
    @Composable
    operator fun invoke(
        scope: SubcomposeAsyncImageScope,
        error: AsyncImagePainter.State.Error
    ) {
        EmptyPlaceholder()
    }
}
