/*
 * Provides small indicators for a reply that is still streaming: a blinking block cursor, three
 * dots that pulse in a wave, and an empty left-aligned bubble. Each animated indicator owns its
 * own infinite transition, which runs only while it is in composition. The indicators share no
 * state and need no call order.
 */
package taldeto.fast.feature.llm.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.dp

@Composable
public fun StreamingCursor() {
    val infiniteTransition = rememberInfiniteTransition(label = "cursor")
    // Alpha fades from 0 to 1 over 800ms and then back, so one full blink takes 1.6 seconds.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(animation = tween(800), repeatMode = RepeatMode.Reverse),
        label = "cursor_alpha",
    )
    Text(
        text = "▋",
        color = MaterialTheme.colorScheme.primary.copy(alpha = alpha),
        style = MaterialTheme.typography.bodyMedium,
    )
}

@Composable
public fun TypingDots() {
    val infiniteTransition = rememberInfiniteTransition(label = "dots")
    Row(
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The offsets are 0, 200 and 400ms against a 600ms reversing tween, so each dot reaches
        // full size 200ms after the one before it. This staggering is what makes the wave.
        repeat(3) { index ->
            // Each dot is delayed a bit more than the previous one.
            val scale by infiniteTransition.animateFloat(
                initialValue = 0.5f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(600),
                    repeatMode = RepeatMode.Reverse,
                    initialStartOffset = StartOffset(index * 200)
                ),
                label = "dot_$index",
            )
            // The scale modifier shrinks only the drawing, from 2dp up to the full 4dp, so the
            // dot's layout size and the 2dp spacing stay fixed.
            Surface(
                modifier = Modifier.size(4.dp).scale(scale),
                shape = CircleShape,
                color = MaterialTheme.colorScheme.primary,
            ) {}
        }
    }
}

@Composable
public fun StreamingSurface(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Every corner is 20dp except the 4dp bottom-start corner, which gives the bubble a tail
        // on its leading side. Its width is capped at 200dp.
        Surface(
            modifier = Modifier.widthIn(max = 200.dp),
            shape = RoundedCornerShape(20.dp, 20.dp, 20.dp, 4.dp),
            color = MaterialTheme.colorScheme.surfaceVariant,
            tonalElevation = 1.dp
        ) {}
    }
}
