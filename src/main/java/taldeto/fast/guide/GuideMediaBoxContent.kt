/*
 * Sizes a video frame from the box's available width, clips it to rounded corners and hosts a
 * TextureView that the shared ExoPlayer renders into. Sizing is recomputed from the current
 * constraints on each composition. Player binding is handed to PlayerTextureBinder, which
 * AndroidView runs after creating the view and again on updates.
 */
package taldeto.fast.guide

import android.view.Gravity
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.ExoPlayer

// 按可用最大宽度和宽高比计算视频区域尺寸，在圆角区域内用 TextureView 播放视频。
private class GuideMediaBoxContent(
    private val aspectRatio: Float,
    private val density: Density,
    private val videoUrl: String,
    private val player: ExoPlayer,
) {
    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        // Height follows width: a 1080 px maximum width with an aspect ratio of 16/9 gives a 1080
        // by 607.5 px frame.
        val maxWidthPx = constraints.maxWidth.toFloat()
        // Nothing is drawn while the constraints offer no width.
        if (maxWidthPx <= 0f) return
        val height = maxWidthPx / aspectRatio
        val widthDp = with(density) { maxWidthPx.toDp() }
        val heightDp = with(density) { height.toDp() }

        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            // An alpha just below 1 makes the layer draw offscreen, so the rounded clip also cuts
            // the embedded TextureView's pixels.
            Box(
                modifier = Modifier
                    .width(widthDp)
                    .height(heightDp)
                    .clip(RoundedCornerShape(24.dp))
                    .graphicsLayer { alpha = 0.99f }
            ) {
                // The factory only builds a full-size TextureView; playback wiring stays in update
                // so it is reapplied when AndroidView updates.
                AndroidView(
                    factory = { context ->
                        TextureView(context).apply {
                            layoutParams = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                Gravity.CENTER
                            )
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                    update = PlayerTextureBinder(player)
                )
            }
        }
    }
}
