package taldeto.fast.feature.floatbarmanage.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * 应用信息
 */
@Serializable
@Keep
data class AppInfo(
    val packageName: String,
    val appName: String,
    val iconPath: String? = null,
    val isSystemApp: Boolean = false,
    val isSelected: Boolean = false
)
