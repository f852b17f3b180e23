package taldeto.android.eiai.protocol

/**
 * AI 异常
 */
open class AIException(
    message: String,
    val code: String? = null,
    val statusCode: Int? = null,
    cause: Throwable? = null
) : Exception(message, cause)
