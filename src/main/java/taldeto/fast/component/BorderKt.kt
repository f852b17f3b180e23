/*
 * Draws dashed rounded-rectangle outlines behind a composable's content, either fixed or with a
 * dash pattern that moves over time. Both modifiers convert Dp inputs to pixels with the current
 * density and remember a drawing lambda keyed on those values. They chain it as drawBehind ahead
 * of a clip to 10 percent corners. The animated variant keeps its phase in state that a coroutine
 * advances and the lambda reads at draw time.
 */
package taldeto.fast.component

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
fun Modifier.dashedBorder(
    dashWidth: Dp,
    color: Color,
    cornerRadius: Dp
): Modifier {
    // Dash intervals in pixels are 20 drawn and 10 skipped, so the pattern repeats every 30 px,
    // and a phase of 100 shifts where it starts along the outline.
    val pathEffect = floatArrayOf(20f, 10f);
    val phase = 100f;
    val alpha = 1f

    return composed {
        val density = LocalDensity.current
        val diffStrokeWidth = density.run { dashWidth.toPx() }
        val diffGap = pathEffect
        val diffPhase = phase
        val diffColor = color
        val diffAlpha = alpha
        val diffCornerRadius = density.run { cornerRadius.toPx() }

        // Keying on the derived pixel values rebuilds the lambda only when one of them changes,
        // not on every recomposition.
        val drawer = remember<DrawScope.() -> Unit>(
            diffStrokeWidth, diffGap, diffPhase, diffColor, diffAlpha, diffCornerRadius
        ) {
            {
                drawRoundRect(
                    color = diffColor,
                    alpha = diffAlpha,
                    cornerRadius = CornerRadius(diffCornerRadius),
                    style = Stroke(
                        width = diffStrokeWidth,
                        pathEffect = PathEffect.dashPathEffect(diffGap, diffPhase)
                    )
                )
            }
        }

        // Because drawBehind comes before clip, the border is drawn outside the clip and only the
        // content is cut to 10 percent corners. The stroke is centred on the bounds, so half its
        // width lies outside them.
        this.then(
            Modifier.drawBehind(drawer)
                .clip(RoundedCornerShape(10))
        )
    }
}

@Composable
fun Modifier.rotatingDashedBorder(
    dashWidth: Dp,
    color: Color,
    alpha: Float,
    pathEffect: FloatArray,
    active: Boolean,
): Modifier {
    return composed {
        val density = LocalDensity.current
        val diffStrokeWidth = density.run { dashWidth.toPx() }
        val diffGap = pathEffect
        val diffColor = color
        val diffAlpha = alpha
        val diffCornerRadius = density.run { 100.dp.toPx() }

        val phase = remember { mutableFloatStateOf(0f) }

        // Toggling active cancels the running loop and starts a new effect. When active is false
        // the effect ends at once and the phase stays at its last value.
        LaunchedEffect(active) {
            if (!active) return@LaunchedEffect
            while (true) {
                delay(16)  // 动画间隔60帧, 1帧约等于16毫秒(ms)
                // The phase advances 2 px per tick and wraps once it passes one pattern period,
                // e.g. intervals [20, 10] give 0, 2, ..., 30, then 32 resets to 0.
                phase.floatValue += 2f
                if (phase.floatValue > pathEffect.sum()) phase.floatValue = 0f  // 当前值大于最大值 -> 归零！
            }
        }

        val drawer =
            remember<DrawScope.() -> Unit>(diffStrokeWidth, diffGap, diffColor, diffAlpha, diffCornerRadius) {
                {
                    // Reading phase.floatValue inside the draw lambda redraws on each change
                    // without recomposition, so phase need not be a remember key.
                    drawRoundRect(
                        color = diffColor,
                        alpha = diffAlpha,
                        cornerRadius = CornerRadius(diffCornerRadius),
                        style = Stroke(
                            width = diffStrokeWidth,
                            pathEffect = PathEffect.dashPathEffect(diffGap, phase.floatValue)
                        )
                    )
                }
            }

        this.then(
            Modifier.drawBehind(drawer)
                .clip(RoundedCornerShape(10))
        )
    }
}
