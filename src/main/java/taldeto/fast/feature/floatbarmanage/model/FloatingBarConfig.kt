package taldeto.fast.feature.floatbarmanage.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * 悬浮栏配置模型
 * 每个配置代表一个独立的悬浮栏
 */
@Serializable
@Keep
data class FloatingBarConfig(
    /**
     * 配置的唯一标识符
     */
    val id: String,

    /**
     * 配置名称
     */
    val name: String,

    /**
     * 是否启用该悬浮栏
     * true - 启用（显示），false - 禁用（隐藏）
     */
    val enabled: Boolean = true,

    /**
     * 目标应用包名列表
     * 白名单模式：仅在这些应用中显示
     * 黑名单模式：在这些应用中隐藏
     */
    val targetApps: List<String> = emptyList(),

    /**
     * 应用筛选模式
     * true - 白名单：仅在 targetApps 中的应用显示该悬浮栏
     * false - 黑名单：在 targetApps 中的所有应用隐藏该悬浮栏
     */
    val isWhitelist: Boolean = false,

    /**
     * 该悬浮栏包含的功能组件列表
     */
    val plugins: List<String> = emptyList(),

    /**
     * 配置排序顺序
     */
    val order: Int = 0,

    /**
     * 创建时间戳
     */
    val createdAt: Long = System.currentTimeMillis(),

    /**
     * 最后更新时间戳
     */
    val updatedAt: Long = System.currentTimeMillis(),

    /**
     * 内联翻译开关
     */
    val inlineTranslateEnabled: Boolean = false
) {
    /**
     * 检查当前配置是否适用于给定的应用包名
     *
     * @param packageName 要检查的应用包名
     * @return true - 适用（应显示悬浮栏），false - 不适用（应隐藏）
     */
    fun isApplicableFor(packageName: String): Boolean {
        // An empty targetApps means a whitelist config applies to no app and a blacklist config
        // applies to every app. Matching is exact string equality, so package names must be stored
        // exactly, with no trimming or case folding. With targetApps = ["a.b"], whitelist gives
        // true only for "a.b", while blacklist gives false only for "a.b".
        return if (isWhitelist) {
            // 白名单模式：只有在列表中才显示
            targetApps.contains(packageName)
        } else {
            // 黑名单模式：在列表中则隐藏
            !targetApps.contains(packageName)
        }
    }
}
