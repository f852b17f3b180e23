package taldeto.fast.feature.main

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/** Index 0 takes a plain string and puts the cursor at its end; otherwise takes a [TextFieldValue]. */
class SearchTextUpdater(
    private val mainVm: MainViewModel,
    private val index: Int,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (index) {
            0 -> {
                val text = value as String
                // For example, "abc" gives the selection TextRange(3, 3), which puts the cursor
                // after the last character.
                mainVm.searchFieldState.value = TextFieldValue(
                    text = text,
                    selection = TextRange(
                        text.length,
                        text.length
                    )
                )
            }

            else -> {
                mainVm.searchFieldState.value = value as TextFieldValue
            }
        }
    }
}
