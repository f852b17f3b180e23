/*
 * Pairs a title with the callback to run when that item is clicked.
 */
package taldeto.fast.component

data class ItemData(
    val title: String,
    val onClick: () -> Unit
)
