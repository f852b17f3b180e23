/*
 * Gives each waveform bar one random target height and runs an endless back-and-forth animation
 * toward it. All bars run at once in child coroutines, so the function suspends until the caller's
 * scope is cancelled.
 */
package taldeto.fast.feature.main.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import kotlin.random.Random
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * 执行波形数据的动态化设计。
 *
 * @param waveAnimations 要进行动画化的波形振幅 [Animatable] 列表。
 * @param maxAmplitude 波形的最大振幅。
 * @param amplitudeMultiplier 应用于随机振幅生成的倍增因子，用于控制波形的显示范围。
 * @param animationDuration 每个振幅转换的动画持续时间（以毫秒为单位）。
 */
suspend fun animateWaveform(
    waveAnimations: List<Animatable<Float, AnimationVector1D>>,
    maxAmplitude: Float,
    amplitudeMultiplier: Float,
    animationDuration: Int
) {
    // 无限循环的动画不会返回，每个振幅需在各自的协程中运行
    coroutineScope {
        // Each target is drawn once per call, so a bar's height never changes while it runs. For
        // example, maxAmplitude 1 and multiplier 10 give targets from 2 up to just under 12. An
        // empty list returns at once.
        waveAnimations.forEach { animatable ->
            val randomAmplitude = (0.2f + Random.nextFloat() * maxAmplitude) * amplitudeMultiplier
            // A separate child is needed because the infinite animateTo never returns, so awaiting
            // it in place would leave later bars still.
            launch {
                // With Reverse, each bar swings from its current value to the target and back,
                // each leg taking animationDuration milliseconds.
                animatable.animateTo(
                    targetValue = randomAmplitude,
                    animationSpec = infiniteRepeatable(
                        animation = tween(durationMillis = animationDuration, easing = EaseInOut),
                        repeatMode = RepeatMode.Reverse
                    )
                )
            }
        }
    }
}
