/*
 * Packs many small callbacks into one function class. The constructor index picks which body
 * invoke runs, and the argument is cast to whatever that body expects: a Context, DrawScope, Int,
 * JsonBuilder or Float. Entries 16 and 19 to 22 build new instances that use the integer bodies
 * 17, 18 and 23 to 25.
 */
package taldeto.fast.component

import android.content.Context

import androidx.compose.animation.AnimatedContentKt
import androidx.compose.animation.EnterExitTransitionKt
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.dp

import com.google.android.material.loadingindicator.LoadingIndicator

import kotlinx.serialization.json.JsonBuilder

import taldeto.fast.feature.floatbar.FloatbarDelegate

// Shared lambda bodies, selected by index.
class IndexedLambda(val index: Int) : (Any?) -> Any? {
    /**
     * A wrong argument type makes the as cast throw ClassCastException. Any index not listed,
     * negative ones included, falls to the else branch and must receive a Float.
     */
    override fun invoke(o: Any?): Any? {
        return when (index) {
            0 -> LoadingIndicator(o as Context)
            1 -> {
                SemanticsPropertiesKt.s(o as SemanticsPropertyReceiver)
                Unit
            }
            2 -> {
                SemanticsPropertiesKt.t(o as SemanticsPropertyReceiver, 0.0f)
                Unit
            }
            3 -> Unit
            4 -> {
                // Draws an 8dp blue stroke down the left edge, centred on x = 0, from the top to
                // the full height.
                val scope = o as DrawScope
                scope.drawLine(
                    color = Color(0xFF2196F3),
                    start = Offset(0f, 0f),
                    end = Offset(0f, scope.size.height),
                    strokeWidth = with(scope) { 8.dp.toPx() },
                )
                Unit
            }
            5, 6, 7, 8, 9, 10, 11, 12 -> Unit
            13 -> {
                FloatbarDelegate.currentValue = o as Int
                Unit
            }
            14 -> Unit
            15 -> {
                // Both rectangles fill the whole draw area, and past each gradient's range the
                // default clamp tiling holds its edge colour. With height 200, the first fades
                // over 0 to 70 and the second over 110 to 200.
                val scope = o as DrawScope
                scope.drawRect(
                    brush = Brush.verticalGradient(
                        colors = listOf(Color.e.copy(alpha = 0.1f), Color.h),
                        startY = 0f,
                        endY = scope.size.height * 0.35f,
                    ),
                    alpha = 1f,
                )
                scope.drawRect(
                    brush = Brush.verticalGradient(
                        colors = listOf(Color.h, Color.b.copy(alpha = 0.2f)),
                        startY = scope.size.height * 0.55f,
                        endY = scope.size.height,
                    ),
                )
                Unit
            }
            16 -> AnimatedContentKt.d(
                EnterExitTransitionKt.q(1, IndexedLambda(17)) + fadeIn(animationSpec = tween(150)),
                EnterExitTransitionKt.t(1, IndexedLambda(18)) + fadeOut(animationSpec = tween(150)),
            )
            17 -> (o as Int) / 2
            18 -> (o as Int) / 2
            19 -> EnterExitTransitionKt.o(IndexedLambda(23))
            20 -> EnterExitTransitionKt.r(IndexedLambda(25)) + fadeOut()
            21 -> EnterExitTransitionKt.o(IndexedLambda(24))
            22 -> EnterExitTransitionKt.r(IndexedLambda(23)) + fadeOut()
            23 -> o as Int
            // Unary minus applies before the division, which truncates toward zero, so 7 gives -7
            // / 2 = -3. In 17 and 18, 7 gives 3.
            24 -> -(o as Int) / 2
            25 -> -(o as Int) / 2
            26 -> {
                // Sets the kotlinx.serialization Json builder to skip unknown keys when decoding
                // and to write default-valued properties when encoding.
                val builder = o as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.encodeDefaults = true
                Unit
            }
            27 -> Unit
            // String.format uses the default locale, so the decimal separator can vary. 12.34f
            // gives "12 dp" here and "12.3" in the else branch.
            28 -> String.format("%.0f dp", o as Float)
            else -> String.format("%.1f", o as Float)
        }
    }
}
