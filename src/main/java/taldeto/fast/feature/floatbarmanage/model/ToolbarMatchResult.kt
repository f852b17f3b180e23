package taldeto.fast.feature.floatbarmanage.model

import androidx.annotation.Keep

/**
 * 工具栏匹配结果。
 */
@Keep
data class ToolbarMatchResult(
    val toolbar: FloatingBarConfig?,
    val matchedPlugins: List<String> = emptyList()
)
