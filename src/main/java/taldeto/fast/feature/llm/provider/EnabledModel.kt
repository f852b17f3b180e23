/*
 * One user-enabled model, keyed by provider and model id, and saved as JSON by LlmProviderManager.
 */
package taldeto.fast.feature.llm.provider

import androidx.compose.runtime.Immutable

@Immutable
data class EnabledModel(
    val providerId: String,
    val modelId: String,
    val modelName: String,
    val displayName: String,
    val enabledAt: Long
)
