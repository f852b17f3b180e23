/*
 * Packs three callbacks into one class; each kind reads target as a different type, and a
 * mismatched cast throws.
 */
package taldeto.fast.component.md

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

// Shared callback; kind selects: 0 = toolbar action click, 1 = dispose hook, else = layout capture.
class SelectionLambda(
    private val target: Any?,
    private val kind: Int,
) : (Any?) -> Any {

    override fun invoke(arg: Any?): Any {
        return when (kind) {
            0 -> {
                val action = arg as SelectionAction
                val toolbar = target as CustomTextToolbar
                // The action gets the text before the toolbar is hidden and the selection cleared.
                action.onClick(toolbar.selectedText)
                toolbar.hide()
                toolbar.onClearSelection()
                Unit
            }
            1 -> {
                // Returns the onDispose result, so the id leaves SelectionRegistry when the effect
                // is disposed.
                val id = target as String
                (arg as DisposableEffectScope).onDispose { SelectionRegistry.unregister(id) }
            }
            else -> {
                (target as MutableState<LayoutCoordinates?>).value = arg as LayoutCoordinates
                Unit
            }
        }
    }
}
