/*
 * Serializes onboarding state to JSON and writes it to the key-value store that
 * loadOnboardingState reads back; errors are logged and otherwise swallowed.
 */
package taldeto.fast.feature.floatbarmanage

import kotlinx.serialization.json.Json
import taldeto.android.logger.warn

internal fun FloatbarManageViewModel.saveOnboardingState(state: OnboardingState) {
    try {
        val jsonString = Json.encodeToString(OnboardingState.serializer(), state)
        FloatbarManageOnboardingKv.instance.value = jsonString
    } catch (e: Exception) {
        warn("Failed to save onboarding state: ${e.message}", tag)
    }
}
