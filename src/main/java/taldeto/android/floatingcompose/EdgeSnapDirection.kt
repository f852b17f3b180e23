/*
 * Lists the four screen edges a floating window can snap to.
 */
package taldeto.android.floatingcompose

/**
 * 边缘吸附方向
 */
enum class EdgeSnapDirection {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
