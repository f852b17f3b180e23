/*
 * Wraps one Gemini-backed AI service, built when the object is constructed, using the provider
 * base URL from LlmProviderKv and a 60-second timeout. Every AiService method forwards unchanged
 * to that instance. aiService is public, so callers such as the view model can use it directly.
 */
package taldeto.fast.feature.floatbar.aifeatures

import taldeto.fast.ai.AiService
import taldeto.fast.ai.AiServiceConfig
import taldeto.fast.ai.AiServiceFactory
import taldeto.fast.ai.impl.EiaiAiServiceImpl
import taldeto.fast.ai.model.AiRequest
import taldeto.fast.ai.model.AiModel
import taldeto.fast.ai.model.AiModelsPage
import taldeto.fast.ai.model.AiResponse
import taldeto.fast.feature.llm.provider.LlmProviderKv

class ChatService : AiService {

    /**
     * Assigned once in init; each ChatService creates its own service.
     */
    val aiService: EiaiAiServiceImpl

    init {
        val config = AiServiceConfig(
            apiKey = "YOUR_GEMINI_API_KEY",
            LlmProviderKv.getBaseUrl("gemini"),
            timeout = 60000L, // 60秒
            null
        )

        aiService = AiServiceFactory.createService("gemini", config)
    }

    override suspend fun sendRequest(request: AiRequest): AiResponse {
        return aiService.sendRequest(request)
    }

    override suspend fun getSupportedModels(): List<AiModel> = aiService.getSupportedModels()

    override suspend fun isAvailable(): Boolean = aiService.isAvailable()

    override suspend fun getModels(cursor: String?, limit: Int): AiModelsPage = aiService.getModels(cursor, limit)

    override suspend fun searchModels(query: String, limit: Int): List<AiModel> = aiService.searchModels(query, limit)
}
