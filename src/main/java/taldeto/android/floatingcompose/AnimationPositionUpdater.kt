package taldeto.android.floatingcompose

import android.animation.ValueAnimator

/**
 * 位置更新动画监听器，用于更新浮窗位置
 * @param fromX 起始X坐标
 * @param toX 结束X坐标
 * @param fromY 起始Y坐标
 * @param toY 结束Y坐标
 * @param manager ComposeFloatingWindowManager实例，用于更新位置
 */
internal class AnimationPositionUpdater(
    private val fromX: Int,
    private val toX: Int,
    private val fromY: Int,
    private val toY: Int,
    private val manager: ComposeFloatingWindowManager
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * The animator must produce Float values from 0 to 1; any other value type fails the cast.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float
        // Linear interpolation; fromX 100, toX 300 at fraction 0.25 gives 150, truncated toward
        // zero.
        val currentX = (fromX + (toX - fromX) * fraction).toInt()
        val currentY = (fromY + (toY - fromY) * fraction).toInt()
        manager.updatePosition(currentX, currentY)
    }
}
