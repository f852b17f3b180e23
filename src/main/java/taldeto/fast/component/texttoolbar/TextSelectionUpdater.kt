/*
 * Copies its text into the toolbar when invoked, and on empty text refreshes any open menu.
 */
package taldeto.fast.component.texttoolbar

internal class TextSelectionUpdater(
    private val toolbar: ProcessTextToolbarImpl,
    private val text: String,
) : () -> Unit {
    override fun invoke() {
        toolbar.selectedText = text
        if (text.isEmpty()) {
            toolbar.actionMode?.invalidate()
        }
    }
}
