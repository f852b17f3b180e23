/*
 * Items exposing an id, display name, composable icon and text label.
 */
package taldeto.fast.component

import androidx.compose.runtime.Composable

interface SelectableItem {
    val id: String
    val displayName: String
    val icon: @Composable () -> Unit

    fun label(): String
}
