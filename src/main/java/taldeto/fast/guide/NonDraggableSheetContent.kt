/*
 * Draws a full-screen dimming scrim with the caller's content on a bottom-anchored Surface rounded
 * only at the top. No gesture handling is attached, so the sheet cannot be dragged.
 */
package taldeto.fast.guide

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

// 不可拖动的底部弹窗：半透明遮罩加底部对齐的圆角 Surface
private class NonDraggableSheetContent(
    private val content: @Composable () -> Unit
) {
    @Composable
    operator fun invoke() {
        // Children stack in declaration order, so the scrim lies under the Surface.
        // safeDrawingPadding keeps the sheet clear of system bars, display cutouts and the
        // keyboard.
        Box(modifier = Modifier.fillMaxSize()) {
            // 背景遮罩
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = MaterialTheme.colorScheme.scrim.copy(alpha = 0.45f),
                        shape = RectangleShape
                    )
            )
            // 添加一个包裹内容的 Surface
            Surface(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .safeDrawingPadding(),
                shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
                tonalElevation = 1.dp
            ) {
                // 显示传入的内容
                content()
            }
        }
    }
}
