/*
 * Maps a provider id to an EiaiAiServiceImpl after checking the id against a fixed set of
 * supported ids.
 */
package taldeto.fast.ai

import taldeto.fast.ai.impl.EiaiAiServiceImpl

/**
 * Creates the AI service of a provider id (the ids of LlmProviderManager's provider list).
 */
object AiServiceFactory {
    /** Provider ids that AIClient.fromPreset can build a client for. */
    private val SUPPORTED_PROVIDERS = setOf("openai", "claude", "gemini", "openrouter", "deepseek", "openai_compatible")

    /**
     * Returns null for a provider id without a client preset.
     */
    fun create(providerId: String, config: AiServiceConfig): EiaiAiServiceImpl? {
        // The check is exact and case-sensitive: "openai" yields a service, while "OpenAI" or ""
        // yields null.
        return if (providerId in SUPPORTED_PROVIDERS) EiaiAiServiceImpl(providerId, config) else null
    }

    /**
     * Like [create], but an unsupported provider id throws IllegalArgumentException.
     */
    fun createService(provider: String, config: AiServiceConfig): EiaiAiServiceImpl {
        // Turns the null from create into an exception whose message names the rejected id.
        return create(provider, config) ?: throw IllegalArgumentException("Unsupported AI provider: $provider")
    }
}
