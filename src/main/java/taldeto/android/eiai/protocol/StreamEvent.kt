/*
 * Describes what a streamed chat emits as a sealed hierarchy, so a when over StreamEvent can cover
 * every case without an else.
 */
package taldeto.android.eiai.protocol

/**
 * Events of a streamed chat: Start, then Deltas, then End or Complete; Error on failure.
 */
sealed class StreamEvent {
    object Start : StreamEvent()

    object End : StreamEvent()

    /**
     * A piece of the answer: text, a tool-call fragment, or both.
     */
    data class Delta(
        val content: String? = null,
        val toolCall: ToolCallDelta? = null
    ) : StreamEvent()

    /**
     * A fragment of a tool call; fragments with the same index belong to one call, and their
     * arguments are joined in arrival order.
     */
    data class ToolCallDelta(
        val index: Int,
        val id: String?,
        val name: String?,
        val arguments: String?
    )

    /**
     * Carries the failure as an AIException value rather than throwing it, so the stream consumer
     * decides how to react.
     */
    data class Error(val error: AIException) : StreamEvent()

    data class Complete(val response: ChatResponse) : StreamEvent()
}
