package taldeto.fast.feature.main.component

import androidx.compose.ui.geometry.Offset

// 手势数据（结构化分析）
data class GestureStats(
    val totalDistance: Float,
    val maxOffset: Offset,
    val duration: Long,
    val intent: GestureIntent
)
