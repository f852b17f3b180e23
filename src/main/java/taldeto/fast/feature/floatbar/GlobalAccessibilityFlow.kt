/*
 * Process-wide flows that any component can read or write; each starts empty or false.
 */
package taldeto.fast.feature.floatbar

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

object GlobalAccessibilityFlow {
    val accessibilityEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val pendingText: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * There is no replay: with no collectors, emits are dropped, and with collectors up to 16
     * values buffer before emit suspends.
     */
    val accessibilityEvents = MutableSharedFlow<Any>(extraBufferCapacity = 16)
    val foregroundPackage: MutableStateFlow<String> = MutableStateFlow("")
}
