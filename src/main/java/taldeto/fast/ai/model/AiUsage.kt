/*
 * Three token counts for a request; totalTokens is stored as given, not computed.
 */
package taldeto.fast.ai.model

data class AiUsage(
    val promptTokens: Int,
    val completionTokens: Int,
    val totalTokens: Int
)
