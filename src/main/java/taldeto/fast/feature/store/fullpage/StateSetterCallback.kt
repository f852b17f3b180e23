/*
 * Writes a callback's argument into a state, cast to Boolean for kind 0 and to String otherwise.
 * An argument of the wrong type throws.
 */
package taldeto.fast.feature.store.fullpage

import androidx.compose.runtime.MutableState

class StateSetterCallback(
    private val state: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (kind) {
            0 -> state.value = input as Boolean
            else -> state.value = input as String
        }
    }
}
