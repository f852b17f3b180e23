/*
 * Signals throttling with code rate_limit and status 429; retryAfter is optional.
 */
package taldeto.android.eiai.protocol

class RateLimitException(
    message: String = "Rate limit exceeded",
    val retryAfter: Long? = null
) : AIException(message, "rate_limit", 429)
