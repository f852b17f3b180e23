package taldeto.android.eiai.protocol

/**
 * Token counts reported by the provider.
 */
data class Usage(
    val promptTokens: Int,
    val completionTokens: Int,
    val totalTokens: Int
)
