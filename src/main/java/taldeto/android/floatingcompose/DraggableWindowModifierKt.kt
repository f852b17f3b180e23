/*
 * Wraps the factory in composed so each use reads composition locals and remembers its own state.
 */
package taldeto.android.floatingcompose

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * 添加拖动手势支持的 Modifier 扩展
 */
fun Modifier.draggableWindow(windowManager: ComposeFloatingWindowManager): Modifier {
    return composed(factory = { DraggableWindowFactory(windowManager)(this) })
}
