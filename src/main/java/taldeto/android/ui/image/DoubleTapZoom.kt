/*
 * Toggles a ZoomState between 1x and 2x, animating with a spring around the tapped point.
 */
package taldeto.android.ui.image

import androidx.compose.animation.core.spring
import androidx.compose.ui.geometry.Offset
import net.engawapg.lib.zoomable.ZoomState

/**
 * 在 1 倍与 2 倍之间切换缩放，以点击位置为中心
 * */
suspend fun zoomOnDoubleTap(zoomState: ZoomState, offset: Offset) {
    // Exact float equality, so any other scale, such as 1.5 or 3, resets to 1.
    val newScale = if (zoomState.scale == 1.0f) 2.0f else 1.0f
    zoomState.changeScale(newScale, offset, spring())
}
