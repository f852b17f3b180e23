/*
 * Moves a floating window by a drag gesture: it adds the drag offset to the current position,
 * clamps the result so the window stays on screen, and sends it to the manager. The manager's
 * position is preferred, with positionState as the fallback; positionState is only read here.
 */
package taldeto.android.floatingcompose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * 悬浮窗拖动处理：按拖动偏移移动窗口，并将位置限制在屏幕范围内
 */
class ComposeContentInvoker(
    private val manager: ComposeFloatingWindowManager,
    private val density: Density,
    private val screenWidth: Int,
    private val screenHeight: Int,
    private val positionState: MutableState<Pair<Int, Int>>
) : (PointerInputChange, Offset) -> Unit {

    override fun invoke(change: PointerInputChange, offset: Offset) {
        val position = manager.getPosition() ?: positionState.value
        val newX = (offset.x + position.first).toInt()
        val newY = (offset.y + position.second).toInt()
        val windowSize = manager.getSize()
        val margin = with(density) { 16.dp.toPx() }.toInt()
        // 窗口尺寸未知时，以边距代替窗口尺寸计算可移动范围
        val (maxX, maxY) = if (windowSize != null) {
            Pair(screenWidth - windowSize.first, screenHeight - windowSize.second)
        } else {
            Pair(screenWidth - margin, screenHeight - margin)
        }
        // If the window is larger than the screen, maxX goes negative and coerceIn would throw, so
        // the upper bound drops to 0; e.g. a 1080 screen and a 300 window give maxX 780, so a drag
        // to 900 lands at 780.
        val clamped = Pair(
            newX.coerceIn(0, if (maxX < 0) 0 else maxX),
            newY.coerceIn(0, if (maxY < 0) 0 else maxY)
        )
        manager.updatePosition(clamped.first, clamped.second)
    }
}
