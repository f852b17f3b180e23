package taldeto.android.eiai.provider

/**
 * Metadata about a single model.
 */
data class ModelInfo(
    val modelId: String,
    val displayName: String,
    val contextLength: Int?,
    val supportsVision: Boolean = false,
    val supportsAudio: Boolean = false,
    val supportsTools: Boolean = false
)
