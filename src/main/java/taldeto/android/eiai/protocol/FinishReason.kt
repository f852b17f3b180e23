/*
 * Normalizes each provider's stop-reason string into one shared enum; null or unrecognized values
 * become UNKNOWN.
 */
package taldeto.android.eiai.protocol

/**
 * Finish Reason
 */
enum class FinishReason {
    STOP,
    LENGTH,
    TOOL_CALLS,
    CONTENT_FILTER,
    ERROR,
    UNKNOWN;
    
    companion object {
        /**
         * Both tool_calls and function_call map to TOOL_CALLS.
         */
        fun fromOpenAI(reason: String?): FinishReason = when (reason) {
            "stop" -> STOP
            "length" -> LENGTH
            "tool_calls", "function_call" -> TOOL_CALLS
            "content_filter" -> CONTENT_FILTER
            else -> UNKNOWN
        }
        
        /**
         * No Claude value maps to CONTENT_FILTER; stop_sequence counts as STOP.
         */
        fun fromClaude(reason: String?): FinishReason = when (reason) {
            "end_turn", "stop_sequence" -> STOP
            "max_tokens" -> LENGTH
            "tool_use" -> TOOL_CALLS
            else -> UNKNOWN
        }
        
        /**
         * Matching is exact and upper-case, so "stop" gives UNKNOWN.
         */
        fun fromGemini(reason: String?): FinishReason = when (reason) {
            "STOP" -> STOP
            "MAX_TOKENS" -> LENGTH
            "SAFETY" -> CONTENT_FILTER
            else -> UNKNOWN
        }
    }
}
