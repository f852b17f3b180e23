/*
 * Three serializable block display densities, declared from compact through normal to large
 * spacing.
 */
package taldeto.fast.feature.floatbarmanage.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * 方块的显示风格。
 */
@Keep
@Serializable
enum class OverlayStyle {
    @Keep
    COMPACT, // 紧凑
    @Keep
    NORMAL,  // 标准
    @Keep
    LARGE    // 宽敞
}
