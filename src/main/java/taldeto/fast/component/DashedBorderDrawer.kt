/*
 * Draws a dashed rounded-rectangle outline in two stages. The kind 0 instance runs as the
 * cache-building step and registers a kind 1 copy of itself as the behind-content drawer. That
 * copy reads the phase state only at draw time and then strokes the border. Because the read
 * happens inside the draw lambda, a phase change triggers a redraw without rebuilding the cache.
 */
package taldeto.fast.component

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * Draws a dashed rounded-rect border. Kind 0 runs in `drawWithCache` and registers an
 * `onDrawBehind` drawer of kind 1, which draws the border with the current dash [phase].
 */
class DashedBorderDrawer(
    val strokeWidth: Float,
    val intervals: FloatArray,
    val color: Long,
    val alpha: Float,
    val radius: Float,
    val phase: MutableFloatState,
    val kind: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = receiver as CacheDrawScope

                // Every captured value is handed on unchanged and only kind differs, so one class
                // serves both stages.
                scope.onDrawBehind(
                    DashedBorderDrawer(
                        strokeWidth, intervals, color, alpha, radius, phase, 1
                    ) as DrawScope.() -> Unit
                )
            }

            else -> {
                val scope = receiver as DrawScope

                val phase = this.phase.floatValue
                // The alpha passed to copy replaces whatever alpha the packed Long color carries.
                scope.drawRoundRect(
                    color = Color(color.toULong()).copy(alpha = alpha),
                    cornerRadius = CornerRadius(radius, radius),
                    style = Stroke(
                        width = strokeWidth,
                        pathEffect = PathEffect.dashPathEffect(intervals, phase)
                    )
                )
                // The function type returns Any?, so this branch returns Unit explicitly.
                Unit
            }
        }
    }
}
