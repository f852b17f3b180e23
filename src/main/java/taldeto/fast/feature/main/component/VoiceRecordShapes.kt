package taldeto.fast.feature.main.component

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Shape

/**
 * 录音功能的形状配置。
 * </p>
 *
 * @property button 按钮形状
 * @property recordBar 录制条形状
 * @property indicator 指示器形状
 */
@Immutable
data class VoiceRecordShapes(
    val button: Shape,
    val recordBar: Shape,
    val indicator: Shape
)
