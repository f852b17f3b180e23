/*
 * Clips a drawable to an oval inscribed in the current draw area and paints it enlarged about the
 * centre, so only its middle shows inside the oval. An instance is used as a draw lambda, and each
 * call recomputes the clip and the drawable's bounds from the scope's current size.
 */
package taldeto.fast.component

import android.graphics.drawable.Drawable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import kotlin.math.roundToInt

/**
 * Draws [drawable] clipped to an oval filling the draw area, enlarged by [scale]
 * so that its edges spill past the clip.
 */
class CircularDrawableScaler(
    private val scale: Float,
    private val drawable: Drawable
) : (ContentDrawScope) -> Unit {

    override fun invoke(draw: ContentDrawScope) {
        val size = draw.size

        val circlePath = Path().apply {
            addOval(Rect(Offset.Zero, size))
        }

        draw.clipPath(path = circlePath, clipOp = ClipOp.Intersect) {
            // Half the extra size goes to each side: scale 1.5 on a 100-wide area gives
            // overflowScale 0.25 and extraWidth 25, so the bounds run from -25 to 125, a width of
            // 150.
            val overflowScale = (scale - 1f) / 2f
            val extraWidth = size.width * overflowScale
            val extraHeight = size.height * overflowScale

            drawIntoCanvas { canvas ->
                drawable.setBounds(
                    (-extraWidth).roundToInt(),
                    (-extraHeight).roundToInt(),
                    (size.width + extraWidth).roundToInt(),
                    (size.height + extraHeight).roundToInt()
                )
                drawable.draw(canvas.nativeCanvas)
            }
        }
    }
}
