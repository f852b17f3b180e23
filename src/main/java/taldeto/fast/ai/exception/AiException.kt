/*
 * Closed set of AI failure kinds; no subclass carries a message or data, so callers can tell them
 * apart only by type.
 */
package taldeto.fast.ai.exception

sealed class AiException : Exception() {
    class InvalidApiKey : AiException()
    class ServiceNotConfigured : AiException()
    class ModelNotSupported : AiException()
    class RateLimited : AiException()
    class QuotaExceeded : AiException()
    class NetworkError : AiException()
    class ServerError : AiException()
    class UnknownError : AiException()
}
