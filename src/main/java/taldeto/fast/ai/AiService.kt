package taldeto.fast.ai

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import taldeto.fast.ai.model.AiModel
import taldeto.fast.ai.model.AiModelsPage
import taldeto.fast.ai.model.AiRequest
import taldeto.fast.ai.model.AiResponse
import taldeto.fast.ai.model.AiStreamResponse

/**
 * Servicio de IA
 */
interface AiService {
    /**
     * Sends the request without streaming; failures come back as a response with success = false.
     */
    suspend fun sendRequest(request: AiRequest): AiResponse

    suspend fun chat(request: AiRequest): AiResponse = sendRequest(request)

    /**
     * Streams the answer; the last item has finished = true (and error set on failure). A service
     * that cannot stream gives the whole answer as that one item.
     */
    fun chatStream(request: AiRequest): Flow<AiStreamResponse> = flow {
        val response = chat(request)
        emit(AiStreamResponse(response.content, true, response.model, response.usage, response.error))
    }

    suspend fun getSupportedModels(): List<AiModel>

    suspend fun isAvailable(): Boolean

    suspend fun getModels(cursor: String? = null, limit: Int = 20): AiModelsPage

    suspend fun searchModels(query: String, limit: Int = 20): List<AiModel>
}
