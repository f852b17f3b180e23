/*
 * Adapts Animator callbacks so that only the end of an animation runs the completion lambda.
 */
package taldeto.android.floatingcompose

import android.animation.Animator

/**
 * 动画完成监听器，用于在动画结束时执行回调
 * @param completion 动画结束时执行的回调函数
 */
internal class AnimationCompletionListener(
    private val completion: () -> Unit
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        completion()
    }

    /**
     * Android still calls onAnimationEnd after a cancel, so completion runs for cancelled
     * animations too.
     */
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {}
}
