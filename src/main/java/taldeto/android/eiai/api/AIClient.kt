/*
 * Wraps one AIProvider behind a single facade. Every chat, stream, capability and model-discovery
 * call is forwarded to that provider. The convenience overloads only assemble a ChatRequest with
 * ChatRequest.builder() and then call one of the two core methods. The constructor is private, so
 * clients come only from the companion factories, which either pick a concrete provider from a
 * fixed set or accept any AIProvider through custom. The client keeps nothing but the provider
 * reference, so any state, such as the models cache, lives in the provider.
 */
package taldeto.android.eiai.api

import taldeto.android.eiai.protocol.AIException
import taldeto.android.eiai.protocol.ChatRequest
import taldeto.android.eiai.protocol.ChatResponse
import taldeto.android.eiai.protocol.Content
import taldeto.android.eiai.protocol.Message
import taldeto.android.eiai.protocol.StreamCallback
import taldeto.android.eiai.protocol.StreamEvent
import taldeto.android.eiai.protocol.Tool
import taldeto.android.eiai.protocol.ToolChoice
import taldeto.android.eiai.provider.AIProvider
import taldeto.android.eiai.provider.BaseProvider
import taldeto.android.eiai.provider.ClaudeProvider
import taldeto.android.eiai.provider.GeminiProvider
import taldeto.android.eiai.provider.ModelInfo
import taldeto.android.eiai.provider.ModelsPage
import taldeto.android.eiai.provider.OpenAICompatibleProvider
import taldeto.android.eiai.provider.OpenAIProvider
import taldeto.android.eiai.provider.OpenRouterProvider
import taldeto.android.eiai.provider.ProviderConfig
import taldeto.fast.ai.AiServiceConfig

/**
 * Unified AI client for chat with multiple providers
 */
class AIClient private constructor(
    private val provider: AIProvider
) {
    /**
     * Both are getters that read the provider on every access instead of capturing a value at
     * construction.
     */
    val providerName: String get() = provider.name
    val defaultModel: String get() = provider.defaultModel

    /**
     * Send a chat message with full request control
     */
    fun chat(request: ChatRequest): ChatResponse {
        // Core non-streaming path: every chat overload and chatWith* helper below ends here, so
        // behaviour added here applies to all of them.
        return provider.chat(request)
    }

    /**
     * Send a chat message with streaming
     */
    fun chatStream(request: ChatRequest, callback: StreamCallback) {
        // Core streaming path used by both streaming overloads; results reach the caller only
        // through the callback, never as a return value.
        provider.chatStream(request, callback)
    }

    // ===== Convenience methods =====

    /**
     * Send a simple chat message (uses default model if not specified)
     */
    fun chat(
        message: String,
        model: String? = null,
        systemPrompt: String? = null,
        maxTokens: Int? = null,
        temperature: Float? = null
    ): ChatResponse {
        // A null model is replaced by defaultModel at call time, so chat("hi") sends one user
        // message with the provider's default model; null maxTokens and temperature are handed to
        // the builder unchanged.
        return chat(
            ChatRequest.builder()
                .model(model ?: defaultModel)
                .systemPrompt(systemPrompt)
                .addMessage(Message.user(message))
                .maxTokens(maxTokens)
                .temperature(temperature)
                .build()
        )
    }

    /**
     * Send a chat message with streaming (uses default model if not specified)
     */
    fun chatStream(
        message: String,
        model: String? = null,
        systemPrompt: String? = null,
        maxTokens: Int? = null,
        temperature: Float? = null,
        callback: StreamCallback
    ) {
        // Unlike the non-streaming overloads, this sets stream(true) on the request itself, in
        // addition to routing through chatStream.
        chatStream(
            ChatRequest.builder()
                .model(model ?: defaultModel)
                .systemPrompt(systemPrompt)
                .addMessage(Message.user(message))
                .maxTokens(maxTokens)
                .temperature(temperature)
                .stream(true)
                .build(),
            callback
        )
    }

    /**
     * Send a chat message with conversation history (uses default model if not specified)
     */
    fun chat(
        messages: List<Message>,
        model: String? = null,
        systemPrompt: String? = null,
        maxTokens: Int? = null,
        temperature: Float? = null
    ): ChatResponse {
        // The whole list goes to messages(...) in one call instead of being added one by one, and
        // an empty list is not rejected here.
        return chat(
            ChatRequest.builder()
                .model(model ?: defaultModel)
                .systemPrompt(systemPrompt)
                .messages(messages)
                .maxTokens(maxTokens)
                .temperature(temperature)
                .build()
        )
    }

    // ===== Streaming convenience methods =====

    /**
     * Send a streaming chat message with callbacks
     */
    fun chatStream(
        message: String,
        model: String? = null,
        systemPrompt: String? = null,
        onDelta: (String) -> Unit,
        onComplete: ((ChatResponse) -> Unit)? = null,
        onError: ((AIException) -> Unit)? = null
    ) {
        // Delegates to the StreamCallback overload with null maxTokens and temperature, adapting
        // the three lambdas into one callback object.
        chatStream(message, model, systemPrompt, null, null, object : StreamCallback {
            override fun onDelta(delta: StreamEvent.Delta) {
                // Deltas whose content is null are skipped, so onDelta only ever receives non-null
                // text and events without text never reach the caller.
                delta.content?.let { onDelta(it) }
            }

            // Both handlers are optional, and when one is null the completion or error is ignored,
            // so a caller that passes only onDelta gets no signal on failure.
            override fun onComplete(response: ChatResponse) {
                onComplete?.invoke(response)
            }

            override fun onError(error: AIException) {
                onError?.invoke(error)
            }
        })
    }

    /**
     * These only report what the provider says; none of the chatWith* helpers below consult them
     * before sending.
     */
    fun supportsAudio(): Boolean = provider.supportsAudio()
    fun supportsVision(): Boolean = provider.supportsVision()
    fun supportsTools(): Boolean = provider.supportsTools()
    fun supportsStreaming(): Boolean = provider.supportsStreaming()

    /**
     * Send a chat message with an audio attachment
     */
    fun chatWithAudio(
        text: String,
        audioBase64: String,
        mimeType: String = "audio/wav",
        model: String? = null,
        systemPrompt: String? = null,
        maxTokens: Int? = null
    ): ChatResponse {
        // Builds one user message with the text part first and the audio part second; mimeType
        // defaults to audio/wav, and temperature cannot be set here.
        return chat(
            ChatRequest.builder()
                .model(model ?: defaultModel)
                .systemPrompt(systemPrompt)
                .addMessage(Message.user(
                    Content.Text(text),
                    Content.AudioBase64(audioBase64, mimeType)
                ))
                .maxTokens(maxTokens)
                .build()
        )
    }

    /**
     * Send a chat message with an image from a URL
     */
    fun chatWithImage(
        text: String,
        imageUrl: String,
        model: String? = null,
        systemPrompt: String? = null,
        maxTokens: Int? = null
    ): ChatResponse {
        // The URL is passed through as a Content.ImageUrl part without any check in this method.
        return chat(
            ChatRequest.builder()
                .model(model ?: defaultModel)
                .systemPrompt(systemPrompt)
                .addMessage(Message.user(
                    Content.Text(text),
                    Content.ImageUrl(imageUrl)
                ))
                .maxTokens(maxTokens)
                .build()
        )
    }

    /**
     * Send a chat message with a base64-encoded image
     */
    fun chatWithImageBase64(
        text: String,
        base64: String,
        mimeType: String = "image/png",
        model: String? = null,
        systemPrompt: String? = null,
        maxTokens: Int? = null
    ): ChatResponse {
        // mimeType is not inferred from the data, so it must match the encoded bytes, and it
        // defaults to image/png.
        return chat(
            ChatRequest.builder()
                .model(model ?: defaultModel)
                .systemPrompt(systemPrompt)
                .addMessage(Message.user(
                    Content.Text(text),
                    Content.ImageBase64(base64, mimeType)
                ))
                .maxTokens(maxTokens)
                .build()
        )
    }

    /**
     * Send a chat message with tool definitions (for function calling)
     */
    fun chatWithTools(
        messages: List<Message>,
        tools: List<Tool>,
        model: String? = null,
        systemPrompt: String? = null,
        toolChoice: ToolChoice? = null
    ): ChatResponse {
        // A null toolChoice is forwarded as null, and maxTokens and temperature are not exposed by
        // this helper.
        return chat(
            ChatRequest.builder()
                .model(model ?: defaultModel)
                .systemPrompt(systemPrompt)
                .messages(messages)
                .tools(tools)
                .toolChoice(toolChoice)
                .build()
        )
    }

    // ===== Model discovery =====

    /**
     * Fetch available models from the provider
     */
    fun listModels(cursor: String? = null, limit: Int = 100): ModelsPage {
        // Both cursor (null for none) and limit (default 100) are passed straight to the provider.
        return provider.listModels(cursor, limit)
    }

    /**
     * Search for models by name/id
     */
    fun searchModels(query: String, limit: Int = 20): List<ModelInfo> {
        // Defaults to 20 results; matching is done entirely by the provider.
        return provider.searchModels(query, limit)
    }

    /**
     * Clear the models cache
     */
    fun clearModelsCache() {
        provider.clearModelsCache()
    }

    companion object {
        /**
         * The four named factories set only apiKey, baseUrl and defaultModel, so timeout and the
         * other ProviderConfig fields keep their defaults, unlike create and fromPreset.
         */
        fun openai(apiKey: String, baseUrl: String? = null, defaultModel: String? = null): AIClient {
            return AIClient(OpenAIProvider(ProviderConfig(
                apiKey = apiKey,
                baseUrl = baseUrl,
                defaultModel = defaultModel
            )))
        }

        fun claude(apiKey: String, baseUrl: String? = null, defaultModel: String? = null): AIClient {
            return AIClient(ClaudeProvider(ProviderConfig(
                apiKey = apiKey,
                baseUrl = baseUrl,
                defaultModel = defaultModel
            )))
        }

        fun openRouter(apiKey: String, baseUrl: String? = null, defaultModel: String? = null): AIClient {
            return AIClient(OpenRouterProvider(ProviderConfig(
                apiKey = apiKey,
                baseUrl = baseUrl,
                defaultModel = defaultModel
            )))
        }

        fun gemini(apiKey: String, baseUrl: String? = null, defaultModel: String? = null): AIClient {
            return AIClient(GeminiProvider(ProviderConfig(
                apiKey = apiKey,
                baseUrl = baseUrl,
                defaultModel = defaultModel
            )))
        }

        /**
         * The when is exhaustive over ProviderType, so a new enum constant fails compilation here
         * until it is mapped; the whole config, including timeout, retries and headers, is passed
         * on.
         */
        fun create(providerType: ProviderType, config: ProviderConfig): AIClient {
            val provider: BaseProvider = when (providerType) {
                ProviderType.OPENAI -> OpenAIProvider(config)
                ProviderType.CLAUDE -> ClaudeProvider(config)
                ProviderType.OPENROUTER -> OpenRouterProvider(config)
                ProviderType.GEMINI -> GeminiProvider(config)
            }
            return AIClient(provider)
        }

        /**
         * Builds a client for one of the app's provider ids: openai, claude, gemini, openrouter,
         * deepseek and openai_compatible (the last two speak the OpenAI format). A null base URL
         * or model selects the preset's defaults; the timeout is in milliseconds.
         */
        fun fromPreset(config: AiServiceConfig, presetType: String): AIClient {
            // The timeout is converted with toInt(), and maxRetries and headers are not taken from
            // the preset config.
            val providerConfig = ProviderConfig(
                apiKey = config.apiKey,
                baseUrl = config.baseUrl,
                defaultModel = config.defaultModel,
                timeout = config.timeout.toInt()
            )
            // Preset ids match exactly and case-sensitively; for deepseek and openai_compatible
            // the copy replaces baseUrl only when the config has none, and openai_compatible
            // passes no defaultModelName.
            return AIClient(when (presetType) {
                "openai" -> OpenAIProvider(providerConfig)
                "claude" -> ClaudeProvider(providerConfig)
                "gemini" -> GeminiProvider(providerConfig)
                "openrouter" -> OpenRouterProvider(providerConfig)
                "deepseek" -> OpenAICompatibleProvider(
                    providerConfig.copy(baseUrl = config.baseUrl ?: "https://api.deepseek.com/v1"),
                    providerName = "deepseek",
                    defaultModelName = "deepseek-chat"
                )
                "openai_compatible" -> OpenAICompatibleProvider(
                    providerConfig.copy(baseUrl = config.baseUrl ?: "http://localhost:11434"),
                    providerName = "openai_compatible"
                )
                else -> throw IllegalArgumentException("Unknown provider preset: $presetType")
            })
        }

        /**
         * Accepts any AIProvider, including ones not derived from BaseProvider.
         */
        fun custom(provider: AIProvider): AIClient {
            return AIClient(provider)
        }
    }
}
