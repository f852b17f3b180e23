/*
 * Adds an overlay modifier whose gradient follows an infinite linear animation. The animation
 * sweeps an offset from -1000 to 1000 over 2000 ms, then restarts. The gradient is a horizontal
 * band 1000 px wide, centred on that offset. Both of its colour stops are fully transparent white.
 */
package taldeto.fast.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

public fun Modifier.shimmerEffect(): Modifier = composed {
    val transition = rememberInfiniteTransition(label = "shimmer")
    val translateAnim by transition.animateFloat(
        initialValue = -1000f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "shimmer"
    )

    // The gradient is rebuilt from the current translateAnim value. For example, at translateAnim
    // = 0 it runs from x = -500 to x = 500.
    val gradient = Brush.linearGradient(
        colors = listOf(
            Color.White.copy(alpha = 0.0f),
            Color.White.copy(alpha = 0.0f),
        ),
        start = Offset(translateAnim - 500f, 0f),
        end = Offset(translateAnim + 500f, 0f)
    )

    this.drawWithContent {
        drawContent()
        // With SrcAtop, the rect is painted only where the drawn content already has pixels.
        drawRect(
            brush = gradient,
            blendMode = BlendMode.SrcAtop
        )
    }
}
