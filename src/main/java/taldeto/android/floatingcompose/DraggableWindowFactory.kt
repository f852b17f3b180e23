/*
 * Builds the drag modifier during composition. It converts the screen size from dp to pixels,
 * reads drag settings and the callback from the window manager, and installs a pointer handler
 * that shares a remembered position state. When dragging is disabled, the modifier is returned
 * unchanged.
 */
package taldeto.android.floatingcompose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

internal class DraggableWindowFactory(
    private val windowManager: ComposeFloatingWindowManager
){

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val density = LocalDensity.current
        val configuration = LocalConfiguration.current

        // These are plain fields, not Compose state, so changes are seen only on the next
        // recomposition.
        val config = windowManager.dragConfig

        val dragCallback = windowManager.dragCallback

        // For example, 360 dp at density 3.0 gives 1080 px; the handler works in these pixel
        // units.
        val screenWidth = with(density) { configuration.screenWidthDp.dp.toPx().toInt() }
        val screenHeight = with(density) { configuration.screenHeightDp.dp.toPx().toInt() }

        // 浮窗位置状态
        val positionState = remember { mutableStateOf(Pair(0, 0)) }

        // 如果拖动未启用，直接返回原 modifier
        if (!config.enabled) return modifier

        // 使用 remember 缓存 pointerInput，避免重复创建
        // 当 config、screenWidth 或 screenHeight 变化时重新创建
        val pointerHandler = remember(
            windowManager,
            dragCallback,
            config,
            screenWidth,
            screenHeight,
            density
        ) {
            // Rebuilt when any key changes, but it receives the same positionState, so the
            // position captured at drag start survives.
            DraggableWindowPointerHandler(
                windowManager = windowManager,
                dragCallback = dragCallback,
                positionState = positionState,
                config = config,
                screenWidth = screenWidth,
                screenHeight = screenHeight,
                density = density
            )
        }

        return modifier.pointerInput(Unit, pointerHandler)
    }
}
