/*
 * Offers one final state without suspending, then closes the channel normally.
 */
package taldeto.fast.ext

import kotlinx.coroutines.channels.ProducerScope

import taldeto.fast.plugin.ExecuteState

fun ProducerScope<ExecuteState>.sendAndClose(state: ExecuteState) {
    trySend(state)
    close(null)
}
