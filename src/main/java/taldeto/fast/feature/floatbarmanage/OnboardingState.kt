package taldeto.fast.feature.floatbarmanage

import kotlinx.serialization.Serializable
import taldeto.fast.feature.floatbarmanage.model.KeepAliveState

/**
 * 新手引导状态
 */
@Serializable
data class OnboardingState(
    val hasGrantedPermission: Boolean = false,
    val hasConfiguredPlugins: Boolean = false,
    val hasLearnedQuickSummon: Boolean = false,
    val isDismissed: Boolean = false,
    val keepAliveState: KeepAliveState = KeepAliveState(),
)
