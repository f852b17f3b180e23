/*
 * Measures children through the given Measurer2, then places them with it; the map filled while
 * measuring is reused at placement, so both steps must share it.
 */
package taldeto.fast.feature.main

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

internal class ConstraintLayoutMeasurePolicy(
    val startState: MutableState<*>,
    val measurer: Measurer2,
    val constraintSet: ConstraintSetForInlineDsl,
    val endState: MutableState<*>
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Ordered map that the measurer fills during measuring and that performLayout reads again
        // in the placement block.
        val placeableMap = LinkedHashMap<Measurable, Placeable>()
        // state reads register this measurement for invalidation
        startState.value
        val layoutDirection = layoutDirection
        // The states are read on both sides of the measurer call, so a change to either one
        // invalidates this measurement.
        val layoutSize = measurer.h(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeableMap
        )
        endState.value
        // The size arrives packed in one Long, width in the high 32 bits and height in the low 32;
        // e.g. 1080 by 600 packs as (1080 shl 32) or 600.
        val width = (layoutSize shr 32).toInt()
        val height = (layoutSize and 0xFFFFFFFFL).toInt()
        return layout(width, height, emptyMap())
        { with(measurer) { performLayout(measurables, placeableMap) } }
    }
}
