/*
 * Declares two app selection modes; @Keep preserves them through code shrinking.
 */
package taldeto.fast.feature.floatbarmanage.model

import androidx.annotation.Keep

/**
 * 应用选择模式
 */
@Keep
enum class AppSelectionMode {
    WHITELIST,
    BLACKLIST
}
