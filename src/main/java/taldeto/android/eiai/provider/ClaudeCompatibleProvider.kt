/*
 * Reuses ClaudeProvider's protocol handling under a configurable name and default model, and can
 * serve a fixed model list instead of querying the service.
 */
package taldeto.android.eiai.provider

/**
 * Claude 兼容 Provider。
 *
 * 用于支持使用 Anthropic 协议的第三方服务。
 */
class ClaudeCompatibleProvider(
    config: ProviderConfig,
    private val providerName: String = "claude-compatible",
    private val defaultModelName: String = "claude-3-sonnet",
    private val models: List<ModelInfo> = emptyList()
) : ClaudeProvider(config) {

    override val name: String = providerName
    /**
     * A default model set in config takes precedence over the constructor's.
     */
    override val defaultModel: String = config.defaultModel ?: defaultModelName

    override fun listModels(cursor: String?, limit: Int): ModelsPage {
        if (models.isNotEmpty()) {
            // The fixed list comes back whole as one page with limit ignored; any non-null cursor
            // gets an empty page with no next cursor, so paging ends after the first round.
            return if (cursor != null) ModelsPage(emptyList(), null, false) else ModelsPage(models)
        }
        return super.listModels(cursor, limit)
    }
}
