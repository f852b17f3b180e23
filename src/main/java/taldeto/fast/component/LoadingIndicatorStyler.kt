/*
 * Resizes a LoadingIndicator to a square container of containerSize and applies indicatorColor,
 * keeping the indicator-to-container ratio the view first had.
 */
package taldeto.fast.component

import com.google.android.material.loadingindicator.LoadingIndicator

import kotlin.math.roundToInt

class LoadingIndicatorStyler(
    val containerSize: Int,
    val indicatorColor: Int,
) : (LoadingIndicator) -> Unit {
    override fun invoke(indicator: LoadingIndicator) {
        // The view's first dimensions are cached in its tag, so repeated calls scale from those
        // rather than from sizes already changed.
        val defaults = (indicator.getTag() as? LoadingIndicatorDefaults) ?: LoadingIndicatorDefaults(
            indicatorSize = indicator.indicatorSize,
            containerWidth = indicator.containerWidth,
            containerHeight = indicator.containerHeight,
        ).also(indicator::setTag)
        val referenceContainer = defaults.containerWidth
            .takeIf { it > 0 }
            ?: defaults.containerHeight
                .takeIf { it > 0 }
                ?: 1
        // With an indicator size of 38 and a container width of 48, containerSize 96 gives 76. A
        // width of 0 falls back to the height, and then to 1.
        val ratio = defaults.indicatorSize.toFloat() / referenceContainer.toFloat()
        val resolvedIndicatorSize = (
            ratio * containerSize.toFloat()
        ).roundToInt().coerceAtLeast(1)
        indicator.indicatorSize = resolvedIndicatorSize
        indicator.containerWidth = containerSize
        indicator.containerHeight = containerSize
        indicator.setIndicatorColor(indicatorColor)
    }
}
