package taldeto.fast.component

import android.widget.FrameLayout
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.material.progressindicator.CircularProgressIndicator

@Composable
fun LoadingIndicatorView(
    modifier: Modifier = Modifier,
    size: Dp = 48.dp,
    color: Color = MaterialTheme.colorScheme.primary
) {
    val density = LocalDensity.current
    // Rounds the dp size to whole pixels and keeps at least 1, so a 0.dp or negative size never
    // reaches indicatorSize as zero or below.
    val sizePx = with(density) { size.roundToPx() }.coerceAtLeast(1)
    val colorInt = color.toArgb()

    AndroidView(
        modifier = modifier.size(size),
        factory = { ctx ->
            FrameLayout(ctx)
        },
        update = { container ->
            if (container.childCount == 0) {
                container.addView(
                    CircularProgressIndicator(container.context).apply {
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        indicatorSize = sizePx
                        setIndicatorColor(colorInt)
                        isIndeterminate = true
                    }
                )
            } else {
                // Safe only while this container gets its single child from the branch above.
                val indicator = container.getChildAt(0) as CircularProgressIndicator
                // Size and color are pushed again on every recomposition; indeterminate mode is
                // set once at creation.
                indicator.indicatorSize = sizePx
                indicator.setIndicatorColor(colorInt)
            }
        }
    )
}
