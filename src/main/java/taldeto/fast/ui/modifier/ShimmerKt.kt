/*
 * Adds a shimmer modifier that sweeps a light-gray band across the content from left to right
 * every 1050 ms, then restarts. An infinite transition animates a progress value from 0 to 1. In
 * the draw phase, that progress sets the position of a band one third of the content width. The
 * band is a gradient from transparent to gray to transparent, painted over the content with
 * SrcAtop.
 */
package taldeto.fast.ui.modifier

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer

public fun Modifier.shimmerEffect(): Modifier {
    val durationMillis = 1050

    // определяем цвет
    val color = Color.LightGray

    return composed {
        // плавность анимации
        val transition = rememberInfiniteTransition(label = "shimmer-transition")
        // The State object is kept rather than delegated. Its value is read only inside the draw
        // lambda.
        val translateAnimation = transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = durationMillis, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "shimmer-translate-animation"
        )

        // Offscreen compositing draws the content into its own layer. SrcAtop then blends against
        // this content alone, not against whatever lies beneath it.
        this.graphicsLayer {
            compositingStrategy = CompositingStrategy.Offscreen
        }.drawWithContent {
            drawContent()
            val shimmerWidth = size.width.div(3f)
            // Progress 0 places the band fully left of the content, and progress 1 fully right.
            // For example, width 300 gives shimmerWidth 100, so translateX moves from -100 to 300.
            val translateX = -shimmerWidth + translateAnimation.value * (size.width + shimmerWidth)
            val gradient = Brush.linearGradient(
                colors = listOf(
                    color.copy(alpha = 0f),
                    color,
                    color.copy(alpha = 0f),
                ),
                start = Offset(translateX, 0f),
                end = Offset(translateX + shimmerWidth, 0f)
            )
            drawRect(
                brush = gradient,
                blendMode = BlendMode.SrcAtop
            )
        }
    }
}
