/*
 * Strokes a rounded-rectangle outline over the whole draw area using a packed Long color, equal x
 * and y corner radii, and a path effect supplied by the caller.
 */
package taldeto.fast.component

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

class PathEffectStrokeDrawer(
    val color: Long, val cornerRadius: Float, val strokeWidth: Float, val pathEffect: PathEffect
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // No alpha is applied here beyond what the Long color already holds.
        scope.drawRoundRect(
            color = Color(color.toULong()),
            cornerRadius = CornerRadius(cornerRadius, cornerRadius),
            style = Stroke(
                width = strokeWidth,
                pathEffect = pathEffect
            )
        )
    }
}
