/*
 * Draws in one of two modes chosen by kind. Kind 0 fills a triangle sized to the whole draw area,
 * in the given color, pointing down or up according to the PopupDirection held in source. Any
 * other kind builds a three-stop color list and registers a with-content drawer built from that
 * list and the animation state held in source. The class of source therefore has to match kind, or
 * the cast fails.
 */
package taldeto.fast.component

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.navigation.b_2

/**
 * Kind 0 draws a triangular arrow pointing in the [PopupDirection] held by [source];
 * other kinds build a transparent-to-[color] gradient drawn with the animation state in [source].
 */
class DirectionArrowDrawer(
    val source: Any, val kind: Int, val color: Long
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = p1 as DrawScope
                val arrowPath = Path()

                when (this.source as PopupDirection) {
                    PopupDirection.DOWN -> {
                        scope.apply {
                            arrowPath.apply {
                                // The base runs along the top edge and the tip sits at bottom
                                // centre; for a 20 by 10 area the points are (0,0), (20,0) and
                                // (10,10).
                                moveTo(0f, 0f)
                                lineTo(size.width, 0f)
                                lineTo(size.width / 2, size.height)
                                close()
                            }
                        }
                    }

                    PopupDirection.UP -> {
                        scope.apply {
                            arrowPath.apply {
                                // The tip sits at top centre and the base runs along the bottom
                                // edge; for a 20 by 10 area the points are (10,0), (0,10) and
                                // (20,10).
                                moveTo(size.width / 2, 0f)
                                lineTo(0f, size.height)
                                lineTo(size.width, size.height)
                                close()
                            }
                        }
                    }
                }

                scope.drawPath(arrowPath, Color(color.toULong()))
                Unit
            }

            else -> {
                // The stops are transparent, the color at half alpha, then transparent again, so
                // the color peaks in the middle and fades out at both ends.
                val colorStops = arrayOf(
                    Color.Transparent, Color(color.toULong()).copy(0.5f), Color.Transparent
                ).toList()

                val scope = p1 as CacheDrawScope
                scope.onDrawWithContent(
                    b_2(
                        20,
                        colorStops,
                        this.source as InfiniteTransition.TransitionAnimationState<*, *>
                    )
                )
            }
        }
    }
}
