package taldeto.android.eiai

import taldeto.android.eiai.api.AIClient
import taldeto.android.eiai.api.AIClientBuilder
import taldeto.android.eiai.api.AIManager
import taldeto.android.eiai.protocol.ChatRequest
import taldeto.android.eiai.provider.AIProvider

/**
 * EIAI - Eiai AI
 *
 * AI-agnostic, write-once chatflow.
 *
 * ## Quick Start
 *
 * ### Simple usage with helpers
 * ```kotlin
 * val client = Eiai.openai(apiKey = "sk-xxx")
 *
 * val response = client.request()
 *     .message("What is 2+2?")
 *     .model("gpt-4")  // Optional - defaults to provider's default model
 *     .send()
 * ```
 *
 * ### With conversation history
 * ```kotlin
 * val client = Eiai.openai(apiKey = "sk-xxx")
 *
 * // Option 1: Build request with history using fluent API
 * val response = client.request()
 *     .message("I like pizza")
 *     .message("Great choice!", AnthropicRole.ASSISTANT)
 *     .message("What food do I like?")
 *     .send()
 *
 * // Option 2: AIManager maintains history automatically
 * val manager = Eiai.manager()
 *     .client(aiClient)
 *     .build()
 * val r1 = manager.request().message("My name is John").send()
 * val r2 = manager.request().message("What's my name?").send()  // Remembers "John"
 * ```
 *
 * ### Streaming
 * ```kotlin
 * client.request()
 *     .message("Write a story")
 *     .stream { chunk -> print(chunk) }
 * ```
 *
 * ### Custom provider (self-hosted or unlisted models)
 * ```kotlin
 * val client = Eiai.custom(
 *     provider = OpenAIProvider(apiKey = "xxx", baseUrl = "http://localhost:8080", defaultModel = "custom-model")
 * )
 * ```
 *
 * @see AIClient
 * @see AIManager
 * @see ChatRequest
 */
public object Eiai {

    /** Library version */
    public const val VERSION: String = "1.0.0"

    // ========== Main Entry Points ==========

    /**
     * Create a new AI client builder.
     *
     * Use this for full control over provider and configuration.
     *
     * ```kotlin
     * // Minimal - model optional, uses provider's default
     * val client = Eiai.builder()
     *     .openai("sk-xxx")
     *     .build()
     *
     * // With explicit model
     * val client = Eiai.builder()
     *     .openai("sk-xxx")
     *     .model("gpt-4-turbo")
     *     .plugin(LoggingPlugin())
     *     .build()
     * ```
     */
    @JvmStatic
    public fun builder(): AIClientBuilder = AIClientBuilder.builder()

    /**
     * Create an OpenAI client (convenience shortcut).
     *
     * ```kotlin
     * val client = Eiai.openai(apiKey = "sk-xxx")
     * val client = Eiai.openai(apiKey = "sk-xxx", model = "gpt-4")
     * ```
     */
    @JvmStatic
    public fun openai(
        apiKey: String,
        baseUrl: String? = null,
        model: String? = null
    ): AIClient = AIClient.openai(apiKey, baseUrl, model)

    /**
     * Create an Anthropic (Claude) client (convenience shortcut).
     *
     * ```kotlin
     * val client = Eiai.claude(apiKey = "your-key")
     * val client = Eiai.claude(apiKey = "your-key", model = "claude-3-5-sonnet")
     * ```
     */
    @JvmStatic
    public fun claude(
        apiKey: String,
        baseUrl: String? = null,
        model: String? = null
    ): AIClient = AIClient.claude(apiKey, baseUrl, model)

    /**
     * Create a Google Gemini client (convenience shortcut).
     *
     * ```kotlin
     * val client = Eiai.gemini(apiKey = "your-key")
     * val client = Eiai.gemini(apiKey = "your-key", model = "gemini-2.5-pro")
     * ```
     */
    @JvmStatic
    public fun gemini(
        apiKey: String,
        baseUrl: String? = null,
        model: String? = null
    ): AIClient = AIClient.gemini(apiKey, baseUrl, model)

    /**
     * Create an OpenRouter client (convenience shortcut).
     *
     * ```kotlin
     * val client = Eiai.openRouter(apiKey = "sk-or-xxx")
     * val client = Eiai.openRouter(apiKey = "sk-or-xxx", model = "anthropic/claude-3.5-sonnet")
     * ```
     */
    @JvmStatic
    public fun openRouter(
        apiKey: String,
        baseUrl: String? = null,
        model: String? = null
    ): AIClient = AIClient.openRouter(apiKey, baseUrl, model)

    /**
     * Create a client with a custom provider.
     *
     * Use for self-hosted models, unlisted models, or custom endpoints.
     *
     * ```kotlin
     * val client = Eiai.custom(
     *     provider = OpenAIProvider(
     *         apiKey = "xxx",
     *         baseUrl = "http://my-server:8080",
     *         defaultModel = "my-model"
     *     )
     * )
     * ```
     */
    @JvmStatic
    public fun custom(provider: AIProvider): AIClient = AIClient.custom(provider)

    // ========== Quick Request Builder ==========

    /**
     * Create a new request builder (no client required).
     *
     * Use when you want to build a request first, then execute with a client.
     *
     * ```kotlin
     * val request = Eiai.request()
     *     .message("Hello")
     *     .message("Hi there!", AnthropicRole.ASSISTANT)
     *     .message("How are you?")
     *     .build()
     *
     * // Execute when ready
     * val response = client.execute(request)
     * // or
     * client.stream(request) { chunk -> print(chunk) }
     * ```
     */
    @JvmStatic
    public fun request(): ChatRequest.Builder = ChatRequest.builder()

    // ========== Manager ==========

    /**
     * Create a new AIManager builder.
     *
     * AIManager wraps a client with automatic history tracking and additional features.
     *
     * ```kotlin
     * val manager = Eiai.manager()
     *     .client(Eiai.openai("sk-xxx"))
     *     .build()
     *
     * // History is managed automatically
     * manager.request().message("Hello").send()
     * manager.request().message("What did I say?").send()  // Remembers "Hello"
     * ```
     *
     * @see AIManager
     */
    @JvmStatic
    public fun manager(): AIManager.Builder = AIManager.builder()

    public class Contents

    public class Messages
}
