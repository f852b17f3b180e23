package taldeto.fast.ai

import taldeto.fast.ai.model.AiRequest

/**
 * Servicio de IA
 */
interface AiService {
    /**
     * Returns Any, so callers must check or cast the result type.
     */
    suspend fun sendRequest(request: AiRequest): Any
}
