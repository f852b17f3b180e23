package taldeto.fast.ai.model

/**
 * Respuesta del servicio de IA
 */
data class AiResponse(
    val content: String,
    val model: String,
    val usage: AiUsage? = null,
    val timestamp: Long = System.currentTimeMillis(),
    val success: Boolean,
    val error: String? = null
)
