package taldeto.fast.feature.llm.pages

/**
 * LLM provider information.
 */
data class LlmProviderInfo(
    val id: String,
    val name: String,
    val models: List<String>,
    val requiresApiKey: Boolean,
)
