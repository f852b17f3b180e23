package taldeto.android.floatingcompose

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density

/**
 * 拖动手势处理器
 */
internal class DraggableWindowPointerHandler(
    private val windowManager: ComposeFloatingWindowManager,
    private val dragCallback: DragCallback?,
    private val positionState: MutableState<Pair<Int, Int>>,
    private val config: DragConfig,
    private val screenWidth: Int,
    private val screenHeight: Int,
    private val density: Density
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {

        // Start, drag and end each get their own handler object sharing positionState, so the position
        // captured at start is visible during drag and end.
        detectDragGestures(
            onDragStart = {
                // The position at drag start is the fallback for the drag and end handlers.
                windowManager.getPosition()?.let { positionState.value = it }
            },
            onDragEnd = EdgeSnapRunnable(
                windowManager,
                config,
                screenWidth,
                screenHeight,
                dragCallback,
                positionState
            ),
            onDrag = ComposeContentInvoker(
                windowManager,
                this@DraggableWindowPointerHandler.density,
                screenWidth,
                screenHeight,
                positionState
            )
        )
    }
}
