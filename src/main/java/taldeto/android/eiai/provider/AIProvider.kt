/*
 * Declares the contract for a chat backend: capability flags, a blocking chat call, a streaming
 * chat that reports through a callback, and paged model listing with search and a cache that can
 * be cleared.
 */
package taldeto.android.eiai.provider

import taldeto.android.eiai.protocol.ChatRequest
import taldeto.android.eiai.protocol.ChatResponse
import taldeto.android.eiai.protocol.StreamCallback

/**
 * AI Provider 接口。
 *
 * @property name Provider 名称（如 "openai"、"claude"）
 * @property defaultModel 默认模型 ID
 */
interface AIProvider {
    val name: String
    val defaultModel: String
    fun supportsStreaming(): Boolean
    fun supportsTools(): Boolean
    fun supportsVision(): Boolean
    fun supportsAudio(): Boolean

    fun chat(request: ChatRequest): ChatResponse
    fun chatStream(request: ChatRequest, callback: StreamCallback)
    /**
     * A null cursor asks for the first page; limit caps how many models that one page holds.
     */
    fun listModels(cursor: String? = null, limit: Int = 20): ModelsPage
    fun searchModels(query: String, limit: Int = 20): List<ModelInfo>
    fun clearModelsCache()
}
