package taldeto.fast.feature.task.component

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

// type 0: stores the text in a state; otherwise: passes the parsed number (null if not a number)
class TextFieldCallback(
    private val target: Any,
    private val type: Int
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (type) {
            0 -> {
                // The target must be a MutableState<String> when type is 0, otherwise the cast
                // fails.
                val state = target as MutableState<String>
                state.value = p1 as String
            }


            else -> {
                val callback = target as (count: Int?) -> Unit
                // Blank or non-numeric text, or text beyond the Int range, gives null rather than
                // throwing.
                val count = (p1 as TextFieldValue).text.toIntOrNull()
                callback(count)
            }
        }
    }
}
