package taldeto.fast.component

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Search field callback chosen by [kind]:
 * 0 takes an edited [TextFieldValue], 1 takes a submitted query and sets the state to false,
 * any other kind takes a query and replaces the field value with it.
 */
class SearchFieldListener(
    private val kind: Int,
    private val state: MutableState<Any?>,
    private val callback: (String) -> Unit
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if the value's type does not match kind.
                val new = value as TextFieldValue
                state.value = new
                // Newlines are stripped only from the text passed to the callback; the state keeps
                // them.
                callback(new.text.replace("\n", ""))
            }
            1 -> {
                val new = value as String
                // Kind 1 stores false, not the query, so its state is a flag rather than the field
                // value.
                state.value = false
                callback(new)
            }
            else -> {
                val query = value as String
                state.value = TextFieldValue(query)
                callback(query)
            }
        }
    }
}
