/*
 * Restores onboarding state saved as JSON in the key-value store, mirrors its keep-alive state,
 * then re-derives onboarding from the current configs; decode or store errors are only logged.
 */
package taldeto.fast.feature.floatbarmanage

import kotlinx.serialization.json.Json
import taldeto.android.logger.warn

internal fun FloatbarManageViewModel.loadOnboardingState() {
    try {
        val saved = FloatbarManageOnboardingKv.instance.value
        if (saved.isNotEmpty()) {
            val state = Json.decodeFromString(OnboardingState.serializer(), saved)
            mutableOnboardingState.value = state
            mutableKeepAliveState.value = state.keepAliveState
        } else {
            // With nothing saved, keep-alive follows the in-memory default onboarding state.
            mutableKeepAliveState.value = mutableOnboardingState.value.keepAliveState
        }
        updateOnboardingFromConfigs(mutableConfigs.value)
    } catch (e: Exception) {
        warn("Failed to load onboarding state: ${e.message}", tag)
    }
}
