/*
 * Binds an ExoPlayer to a TextureView as an AndroidView update callback, and releases that player
 * when a disposable effect leaves composition. The binder can run many times, so it rechecks
 * layout and player state on every call instead of assuming a fresh start.
 */
package taldeto.fast.guide

import android.view.Gravity
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

internal class PlayerTextureBinder(private val player: ExoPlayer) :
    Function1<TextureView, Unit> {
    /**
     * Layout params are replaced only when a dimension is not MATCH_PARENT, avoiding a new layout
     * request on every update.
     */
    override fun invoke(textureView: TextureView) {
        // 动态调整布局，确保视频区域铺满
        if (textureView.layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT || textureView.layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            textureView.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
        }
        // 绑定渲染目标，空闲时准备并开始播放
        player.setVideoTextureView(textureView)

        // Prepare only from idle, so repeated updates do not re-prepare a player that is already
        // buffering or ready.
        if (player.playbackState == Player.STATE_IDLE) {
            player.prepare()
        }
        if (!player.isPlaying) {
            player.play()
        }
        player.playWhenReady = true
    }
}

// 离开组合时释放播放器
internal class PlayerReleaseEffect(private val player: ExoPlayer) :
    Function1<DisposableEffectScope, DisposableEffectResult> {
    /**
     * A released player cannot be used again, so no binding may run after disposal.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        scope.onDispose {
            player.release()
        }
}
