/*
 * Collects provider settings through chained setters, each returning the same builder through
 * apply. build() then checks the API key and passes one ProviderConfig to AIClient.create. The
 * aiClient function runs the same steps from a DSL block. Later calls override earlier ones,
 * except for headers, which accumulate.
 */
package taldeto.android.eiai.api

import taldeto.android.eiai.provider.ProviderConfig

class AIClientBuilder {
    private var providerType: ProviderType = ProviderType.OPENAI
    private var apiKey: String = ""
    private var baseUrl: String? = null
    private var defaultModel: String? = null
    private var timeout: Int = 60_000
    private var maxRetries: Int = 3
    /**
     * header and headers both merge into this map, so a repeated key keeps the last value written.
     */
    private var headers: MutableMap<String, String> = mutableMapOf()

    fun openai() = apply { providerType = ProviderType.OPENAI }
    fun claude() = apply { providerType = ProviderType.CLAUDE }
    fun openRouter() = apply { providerType = ProviderType.OPENROUTER }
    fun gemini() = apply { providerType = ProviderType.GEMINI }

    fun provider(type: ProviderType) = apply { providerType = type }

    fun apiKey(key: String) = apply { apiKey = key }

    fun baseUrl(url: String?) = apply { baseUrl = url }

    fun defaultModel(model: String?) = apply { defaultModel = model }

    fun timeout(ms: Int) = apply { timeout = ms }

    fun maxRetries(retries: Int) = apply { maxRetries = retries }

    fun header(key: String, value: String) = apply { headers[key] = value }

    fun headers(headers: Map<String, String>) = apply { this.headers.putAll(headers) }

    fun build(): AIClient {
        // Only emptiness is checked, so a whitespace-only key still passes.
        require(apiKey.isNotEmpty()) { "API key is required" }

        val config = ProviderConfig(
            apiKey = apiKey,
            baseUrl = baseUrl,
            defaultModel = defaultModel,
            timeout = timeout,
            maxRetries = maxRetries,
            headers = headers
        )

        return AIClient.create(providerType, config)
    }

    companion object {
        fun builder() = AIClientBuilder()
    }
}

// DSL-style entry point for building a client
fun aiClient(block: AIClientBuilder.() -> Unit): AIClient {
    // The block runs on a fresh builder, so any field it leaves unset keeps the defaults above:
    // OpenAI, a 60 000 ms timeout and 3 retries.
    return AIClientBuilder().apply(block).build()
}
