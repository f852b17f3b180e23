/*
 * Gathers a search field's state, callbacks and keyboard settings into one immutable value. Its
 * defaults are disabled, inactive, empty text, no-op callbacks and default keyboard behaviour, so
 * callers override only what they need.
 */
package taldeto.fast.component

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.Modifier

data class SearchOptions(
    val enable: Boolean = false,
    val activated: Boolean = false,
    val value: String = "",
    val onValueChange: (String) -> Unit = {},
    val onActivatedChange: (Boolean) -> Unit = {},
    val hint: String = "",
    val modifier: Modifier = Modifier,
    val keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    val keyboardActions: KeyboardActions = KeyboardActions.Default,
)
