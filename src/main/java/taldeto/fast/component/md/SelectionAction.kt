/*
 * A toolbar button: icon, accessibility label, and handler given the selected text.
 */
package taldeto.fast.component.md

import androidx.compose.runtime.Composable

data class SelectionAction(
    val icon: @Composable () -> Unit,
    val contentDescription: String,
    val onClick: (String) -> Unit
)
