/*
 * Prints each emitted flow value inline, so streamed chunks join on one line.
 */
package taldeto.android.eiai.example

import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector.
 */
class StreamingFlowCollector<T> : FlowCollector<T> {
    /**
     * A non-String value makes this cast throw ClassCastException.
     */
    override suspend fun emit(value: T) {
        print(value as String)
    }
}
