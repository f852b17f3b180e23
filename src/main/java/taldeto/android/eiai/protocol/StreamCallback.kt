/*
 * Receives stream events; implementers must supply onDelta and onError, others are no-ops.
 */
package taldeto.android.eiai.protocol

/**
 * Stream callback
 */
interface StreamCallback {
    fun onStart() {}
    fun onDelta(delta: StreamEvent.Delta)
    fun onComplete(response: ChatResponse) {}
    fun onError(error: AIException)
}
