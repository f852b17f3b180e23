package taldeto.fast.feature.main.component

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * 录音功能的动画配置。
 * </p>
 *
 * @property buttonScale 按钮按压动画
 * @property buttonColor 按钮颜色切换动画
 * @property recordBarAppear 录制条出现动画
 * @property recordBarColor 录制条颜色切换动画
 * @property textFade 文字淡入淡出动画
 * @property rippleScale 波纹扩散动画
 * @property rippleAlpha 波纹透明度动画
 */
@Immutable
data class VoiceRecordAnimations(
    val buttonScale: androidx.compose.animation.core.AnimationSpec<Float>,
    val buttonColor: androidx.compose.animation.core.AnimationSpec<Color>,
    val recordBarAppear: androidx.compose.animation.core.AnimationSpec<Float>,
    val recordBarColor: androidx.compose.animation.core.AnimationSpec<Color>,
    val textFade: androidx.compose.animation.core.AnimationSpec<Float>,
    val rippleScale: androidx.compose.animation.core.AnimationSpec<Float>,
    val rippleAlpha: androidx.compose.animation.core.AnimationSpec<Float>
)
