/*
 * Describes one AI model's identity and capabilities; description and context length may be null.
 */
package taldeto.fast.ai.model

data class AiModel(
    val id: String,
    val name: String,
    val description: String?,
    val maxContextLength: Int?,
    val supportsStreaming: Boolean,
    val supportsVision: Boolean
)
