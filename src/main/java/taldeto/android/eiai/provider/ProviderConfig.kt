/*
 * Holds the API key, endpoint, model, timeout, retry and header settings for providers.
 */
package taldeto.android.eiai.provider

data class ProviderConfig(
    val apiKey: String,
    val baseUrl: String? = null,
    val defaultModel: String? = null,
    val timeout: Int = 60000,
    val maxRetries: Int = 3,
    val headers: Map<String, String> = emptyMap()
)
