/*
 * Kinds of setting a provider config lists, each carrying a display label and help text.
 */
package taldeto.fast.feature.llm.provider

import androidx.compose.runtime.Immutable

@Immutable
sealed class ProviderConfigField {
    data class ApiKey(val displayLabel: String, val helpText: String) : ProviderConfigField()
    data class BaseUrl(val displayLabel: String, val helpText: String) : ProviderConfigField()
}
