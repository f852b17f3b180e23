package taldeto.fast.component.bottomsearch

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/**
 * BottomSearchBar 组件的样式
 */
@Deprecated("试验功能")
data class BottomSearchBarStyle(
    /** 外层容器的形状 */
    val outerShape: Shape,
    /** 真实输入框容器的形状 */
    val innerShape: Shape,
    /** 容器 高度约束 */
    val minHeight: Dp,
    val maxHeight: Dp,
    /** 外层容器与输入框容器的背景色 */
    val outerContainerColor: Color? = null,
    val innerContainerColor: Color? = null,
    /** 字体 */
    val fontSizeSp: TextUnit? = null,

    )
