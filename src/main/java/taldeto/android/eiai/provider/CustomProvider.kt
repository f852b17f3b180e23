package taldeto.android.eiai.provider

import org.json.JSONObject
import taldeto.android.eiai.network.SSEEvent
import taldeto.android.eiai.protocol.StreamEvent

/**
 * Custom Provider - base for providers with their own endpoints
 */
abstract class CustomProvider(config: ProviderConfig) : BaseProvider(config)
 {
    /**
     * Parse a streamed chunk for custom endpoints
     * Default implementation reads the top-level "content" field
     */
    open fun parseStreamDelta(json: JSONObject): StreamEvent? {
        // optString returns an empty string when "content" is absent, which yields no event below.
        val delta = json.optString("content")
        return if (delta.isNotEmpty()) {
            StreamEvent.Delta(delta)
        } else null
    }

    override fun parseStreamEvent(event: SSEEvent): StreamEvent? {
        val jsonData = event.data
        // The "[DONE]" sentinel is checked before parsing, since it is not JSON.
        if (jsonData == "[DONE]") return StreamEvent.End
        return try {
            parseStreamDelta(JSONObject(jsonData))
        } catch (e: Exception) {
            null
        }
    }

    override fun listModels(cursor: String?, limit: Int): ModelsPage {
        // No model listing by default
        return ModelsPage(models = emptyList(), nextCursor = null, hasMore = false)
    }

    /**
     * Search runs on the first page only, filtering case-insensitively on id or display name, then
     * applies limit after filtering.
     */
    override fun searchModels(query: String, limit: Int): List<ModelInfo> {
        // Simple local search
        val allModels = listModels(null, 1000).models
        val lowerQuery = query.lowercase()
        return allModels.filter { model ->
            model.modelId.lowercase().contains(lowerQuery) ||
            model.displayName.lowercase().contains(lowerQuery)
        }.take(limit)
    }
}
