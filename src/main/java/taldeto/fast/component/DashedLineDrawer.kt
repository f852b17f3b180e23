/*
 * Draws a dashed rounded-rectangle outline using the stroke width, dash intervals, phase, color
 * and alpha fixed in one instance. The cached-draw extension wraps that outline so it is drawn
 * behind content.
 */
package taldeto.fast.component

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

class DashedLineDrawer(
    private val strokeWidth: Float,
    private val intervals: FloatArray,
    private val phase: Float,
    private val color: Color,
    private val alpha: Float,
    private val lineSize: Float
) {

    // Dashed rounded-rectangle outline; lineSize is the corner radius
    fun DrawScope.onDrawDashedLine() = drawRoundRect(
        color = color.copy(alpha = alpha),
        cornerRadius = CornerRadius(lineSize, lineSize),
        style = Stroke(strokeWidth, pathEffect = PathEffect.dashPathEffect(intervals, phase))
    )

    /**
     * Only callable with a CacheDrawScope receiver, as inside Modifier.drawWithCache. Returns the
     * DrawResult that paints the outline behind the content.
     */
    fun CacheDrawScope.onDrawBehindDrawer() = onDrawBehind {
        onDrawDashedLine()
    }
}
