/*
 * Sets the retry count, delays in milliseconds, delay growth factor and which statuses retry.
 */
package taldeto.android.eiai.network

data class RetryConfig(
    val maxRetries: Int,
    val initialDelayMs: Long,
    val maxDelayMs: Long,
    val multiplier: Double,
    val retryStatusCodes: Set<Int>
)
