package taldeto.fast.component

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * 搜索工具栏操作按钮
 */
data class SearchToolbarAction(
    val icon: ImageVector,
    val contentDescription: String,
    val onClick: () -> Unit,
    val enabled: Boolean
)
