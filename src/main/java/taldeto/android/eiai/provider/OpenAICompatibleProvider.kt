package taldeto.android.eiai.provider

/**
 * Generic OpenAI-compatible provider.
 *
 * Handles any provider that exposes an OpenAI-compatible API.
 */
class OpenAICompatibleProvider(
    config: ProviderConfig,
    private val providerName: String = "openai-compatible",
    private val defaultModelName: String = "gpt-3.5-turbo",
    /** Hardcoded model list. Override API-based listing for providers with a fixed catalog. */
    private val models: List<ModelInfo> = emptyList()
) : OpenAIProvider(config) {

    override val name = providerName
    override val defaultModel = config.defaultModel ?: defaultModelName

    /**
     * Returns hardcoded models if [models] was provided at construction time.
     * Otherwise falls back to API-based listing via [OpenAIProvider].
     */
    override fun listModels(cursor: String?, limit: Int): ModelsPage {
        // A non-empty fixed list takes precedence over the API; an empty list means defer to the
        // OpenAI listing.
        return if (models.isNotEmpty()) {
            // Static list — a single page with all entries.
            // Any cursor means the single page was already returned, so the result is empty.
            if (cursor != null) ModelsPage(models = emptyList(), hasMore = false)
            else ModelsPage(models = models, hasMore = false)
        } else {
            super.listModels(cursor, limit)
        }
    }
}
