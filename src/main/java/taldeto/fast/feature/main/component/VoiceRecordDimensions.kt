package taldeto.fast.feature.main.component

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * 语音录制功能专用的尺寸配置。
 * <p>
 * 定义语音录制组件使用的所有尺寸值，包括按钮大小、间距、阈值等。
 * </p>
 *
 * @property buttonSize 录音按钮默认大小
 * @property buttonSizeExpanded 录音按钮扩展状态大小
 * @property recordBarHeight 录制条高度
 * @property recordBarCornerRadius 录制条圆角半径
 * @property paddingSmall 小间距
 * @property paddingMedium 中等间距
 * @property paddingLarge 大间距
 * @property iconSmall 小图标尺寸
 * @property iconMedium 中等图标尺寸
 * @property iconLarge 大图标尺寸
 * @property cancelThreshold 取消触发阈值
 * @property lockThreshold 锁定触发阈值
 */
@Immutable
data class VoiceRecordDimensions(
    val buttonSize: Dp = Dp(48f),
    val buttonSizeExpanded: Dp = Dp(56f),
    val recordBarHeight: Dp = Dp(56f),
    val recordBarCornerRadius: Dp = Dp(28f),
    val paddingSmall: Dp = Dp(4f),
    val paddingMedium: Dp = Dp(8f),
    val paddingLarge: Dp = Dp(16f),
    val iconSmall: Dp = Dp(18f),
    val iconMedium: Dp = Dp(20f),
    val iconLarge: Dp = Dp(24f),
    val cancelThreshold: Dp = Dp(80f),
    val lockThreshold: Dp = Dp(80f)
)
