/*
 * Six serializable anchor positions for the button overlay: three along the top edge, three along
 * the bottom.
 */
package taldeto.fast.feature.floatbarmanage.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * 按钮浮层位置。
 */
@Keep
@Serializable
enum class OverlayPosition {
    @Keep
    TOP_CENTER,
    @Keep
    TOP_LEFT,
    @Keep
    TOP_RIGHT,
    @Keep
    BOTTOM_CENTER,
    @Keep
    BOTTOM_LEFT,
    @Keep
    BOTTOM_RIGHT
}
