/*
 * Names the four AI service provider kinds a client can target.
 */
package taldeto.android.eiai.api

/**
 * AI服务商类型
 */
enum class ProviderType {
    OPENAI,
    CLAUDE,
    GEMINI,
    OPENROUTER
}
