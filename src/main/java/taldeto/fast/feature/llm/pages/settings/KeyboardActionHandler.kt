/*
 * Wraps one callback as an event handler whose behavior is picked by the kind code, so a single
 * class can back several input handlers that share a MutableState. Kinds 0 and 1 report the
 * state's own text. Kind 0 first clamps that text to a number in 0..50 and writes it back. Every
 * other kind reports the argument p1 and sets the state to false, so the state must hold a
 * Boolean.
 */
package taldeto.fast.feature.llm.pages.settings

import androidx.compose.runtime.MutableState

import taldeto.fast.feature.task.WrappedTask
import taldeto.fast.plugin.LocalPlugin

@Suppress("UNCHECKED_CAST")
class KeyboardActionHandler(
    // Selects which action this handler performs
    val kind: Int,
    state: MutableState<*>,
    val callback: (Any?) -> Unit,
) : Function1<Any?, Unit> {
    /**
     * The cast is unchecked, so a value of the wrong type only fails later, at the casts in
     * invoke, with ClassCastException.
     */
    val state: MutableState<Any?> = state as MutableState<Any?>

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Non-numeric or empty text becomes 0. For example, "75" gives 50 and "abc" gives
                // 0, and the state then shows "50" or "0".
                val msg = (state.value as String).toIntOrNull() ?: 0
                val value = msg.coerceIn(0, 50)
                callback(value)
                state.value = value.toString()
            }

            1 -> {
                val msg = state.value as String
                callback(msg)
            }

            // This kind clears the state before calling back, whereas kinds 3 to 5 call back
            // first, so the callback here already sees the state as false.
            2 -> {
                val it = p1 as String
                state.value = false
                callback(it)
            }

            3 -> {
                // A null plugin is ignored, with no callback and no state change.
                val it = p1 as LocalPlugin?
                if (it != null) {
                    callback(it)
                    state.value = false
                }
            }

            4 -> {
                val it = p1 as WrappedTask
                callback(it)
                state.value = false
            }

            5 -> {
                val it = p1 as WrappedTask
                callback(it)
                state.value = false
            }

            else -> {
                val it = p1 as String
                state.value = false
                callback(it)
            }
        }
    }
}
