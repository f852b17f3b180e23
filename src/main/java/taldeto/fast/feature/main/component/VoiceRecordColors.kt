package taldeto.fast.feature.main.component

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * 语音录制功能专用的颜色配置。
 * <p>
 * 定义语音录制组件使用的所有颜色值。
 * </p>
 *
 * @property primary 主要颜色
 * @property onPrimary 主要颜色上的内容颜色
 * @property recording 录制状态颜色
 * @property recordingBackground 录制状态背景颜色
 * @property cancel 取消状态颜色
 * @property cancelBackground 取消状态背景颜色
 * @property textPrimary 主要文本颜色
 * @property textSecondary 次要文本颜色
 * @property textHint 提示文本颜色
 * @property surface 表面颜色
 * @property surfaceVariant 表面变体颜色
 * @property iconActive 激活状态图标颜色
 * @property iconInactive 非激活状态图标颜色
 * @property iconCancel 取消状态图标颜色
 */
@Immutable
data class VoiceRecordColors(
    val primary: Color = Color.Unspecified,
    val onPrimary: Color = Color.Unspecified,
    val recording: Color = Color.Unspecified,
    val recordingBackground: Color = Color.Unspecified,
    val cancel: Color = Color.Unspecified,
    val cancelBackground: Color = Color.Unspecified,
    val textPrimary: Color = Color.Unspecified,
    val textSecondary: Color = Color.Unspecified,
    val textHint: Color = Color.Unspecified,
    val surface: Color = Color.Unspecified,
    val surfaceVariant: Color = Color.Unspecified,
    val iconActive: Color = Color.Unspecified,
    val iconInactive: Color = Color.Unspecified,
    val iconCancel: Color = Color.Unspecified
)
