package taldeto.fast.ai.model

/**
 * Página de modelos con soporte de paginación
 */
data class AiModelsPage(
    val models: List<AiModel>,
    val nextCursor: String?,
    val hasMore: Boolean
)
