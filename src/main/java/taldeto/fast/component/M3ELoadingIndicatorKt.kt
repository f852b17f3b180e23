@file:JvmName("M3ELoadingIndicatorKt")

package taldeto.fast.component

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * An indeterminate circular progress indicator of [size] in [color].
 *
 * Drawn with Compose Material 3: the Material Components view it used to wrap (through
 * AndroidView) cannot be built here, its resources need a newer aapt than the build's.
 */
@Composable
@JvmName("LoadingIndicatorView")
fun LoadingIndicatorView(
    modifier: Modifier = Modifier,
    size: Dp = 48.dp,
    color: Color = MaterialTheme.colorScheme.primary
) {
    CircularProgressIndicator(
        modifier = modifier.size(size),
        color = color
    )
}
