package taldeto.fast.feature.floatbar.aifeatures

import taldeto.fast.ai.AiService
import taldeto.fast.ai.AiServiceConfig
import taldeto.fast.ai.AiServiceFactory
import taldeto.fast.ai.impl.EiaiAiServiceImpl
import taldeto.fast.ai.model.AiRequest
import taldeto.fast.ai.model.AiResponse

class ChatService : AiService {

    val aiService: EiaiAiServiceImpl

    init {
        val config = AiServiceConfig(
            apiKey = "YOUR_GEMINI_API_KEY",
            null,
            timeout = 60000L, // 60秒
            null
        )

        // The factory result is stored as EiaiAiServiceImpl, so it must return that type for the
        // "gemini" key.
        aiService = AiServiceFactory.createService("gemini", config)
    }

    /**
     * Forwards straight to aiService; the view model calls aiService directly, bypassing this
     * override.
     */
    override suspend fun sendRequest(request: AiRequest): AiResponse {
        return aiService.sendRequest(request)
    }
}
