/*
 * Plain value holder of titles, empty-list text, a nullable selection cap, column weights and
 * display flags, with no logic.
 */
package taldeto.fast.component

data class DualColumnSelectorConfig(
    val selectedTitle: String,
    val availableTitle: String,
    val emptySelectedText: String,
    val maxSelection: Int?,
    val showSelectedIndex: Boolean,
    val selectedWeight: Float,
    val availableWeight: Float,
    val allowWidthToggle: Boolean
)
