package taldeto.android.floatingcompose.core

/**
 * 悬浮窗参数
 */
data class FloatingWindowParams(
    val width: Int,
    val height: Int,
    val x: Int,
    val y: Int,
    val gravity: Int,
    val flags: Int
)
