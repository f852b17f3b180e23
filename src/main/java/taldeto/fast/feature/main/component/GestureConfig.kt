/*
 * Holds four gesture tuning values as an immutable data class; nothing here interprets them.
 */
package taldeto.fast.feature.main.component

data class GestureConfig(
    val cancelThreshold: Float,
    val minDragDistance: Float,
    val enableVerticalLock: Boolean,
    val lockThreshold: Float
)
