package taldeto.fast.feature.floatbarmanage.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * 保活设置步骤状态。
 */
@Keep
@Serializable
data class KeepAliveState(
    val hasIgnoredBatteryOptimizations: Boolean = false,
    val hasEnabledAutoStart: Boolean = false,
    val hasLockedInRecents: Boolean = false
) {
    /**
     * 是否已完成所有保活设置步骤。
     */
    val isAllStepsCompleted: Boolean
        get() = hasIgnoredBatteryOptimizations && hasEnabledAutoStart && hasLockedInRecents
}
