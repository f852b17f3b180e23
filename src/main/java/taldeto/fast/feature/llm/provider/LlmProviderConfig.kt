/*
 * Fixed description of one provider that LlmProviderManager builds at startup, with its settings
 * fields and default base URL.
 */
package taldeto.fast.feature.llm.provider

import androidx.compose.runtime.Immutable

@Immutable
data class LlmProviderConfig(
    val id: String,
    val name: String,
    val description: String,
    val requiresApiKey: Boolean,
    val configFields: List<ProviderConfigField>,
    val defaultBaseUrl: String,
    val supportsDynamicModels: Boolean
)
