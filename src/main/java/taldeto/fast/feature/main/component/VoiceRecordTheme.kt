package taldeto.fast.feature.main.component

import androidx.compose.runtime.Immutable

/**
 * 语音录制功能的完整主题配置。
 *
 * 聚合了颜色、尺寸、动画、字体和形状等所有主题相关配置。
 * </p>
 *
 * @property colors 颜色配置
 * @property dimensions 尺寸配置
 * @property animations 动画配置
 * @property typography 字体配置
 * @property shapes 形状配置
 */
@Immutable
data class VoiceRecordTheme(
    val colors: VoiceRecordColors,
    val dimensions: VoiceRecordDimensions,
    val animations: VoiceRecordAnimations,
    val typography: VoiceRecordTypography,
    val shapes: VoiceRecordShapes
)
