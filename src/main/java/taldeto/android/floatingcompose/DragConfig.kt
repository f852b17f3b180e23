package taldeto.android.floatingcompose

/**
 * 拖动配置
 *
 * @param enabled 是否启用拖动
 * @param longPressThreshold 长按阈值时间（毫秒）
 * @param edgeSnapEnabled 是否启用边缘吸附
 * @param edgeSnapThreshold 边缘吸附阈值（像素）
 */
data class DragConfig(
    val enabled: Boolean = true,
    val longPressThreshold: Long = 500L,
    val edgeSnapEnabled: Boolean = true,
    val edgeSnapThreshold: Int = 50
)
