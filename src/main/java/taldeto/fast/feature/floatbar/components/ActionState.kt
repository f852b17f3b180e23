/*
 * Pairs four boolean flags with four callbacks; only onPinnedChanged takes an argument, a Boolean.
 */
package taldeto.fast.feature.floatbar.components

data class ActionState(
    val pinned: Boolean,
    val collapse: Boolean,
    val paste: Boolean,
    val clear: Boolean,
    val onPinnedChanged: (Boolean) -> Unit,
    val onCollapseRequest: () -> Unit,
    val onPasteRequest: () -> Unit,
    val onClearRequest: () -> Unit
)
