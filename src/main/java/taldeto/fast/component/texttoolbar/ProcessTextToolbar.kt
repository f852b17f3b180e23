/*
 * Supplies the composed content with a text toolbar bound to the current Android view, and keeps
 * that toolbar's selected text in step with selectedText.
 */
package taldeto.fast.component.texttoolbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.platform.LocalView

@Composable
fun ProvideProcessTextToolbar(
    selectedText: String,
    content: @Composable () -> Unit
) {
    val view = LocalView.current
    val toolbar = remember(view) { ProcessTextToolbarImpl(view) }
    val updateSelection = remember(selectedText, toolbar) { TextSelectionUpdater(toolbar, selectedText) }
    // Runs after each successful composition, so the toolbar holds the latest text before any menu
    // it shows is rebuilt.
    SideEffect(updateSelection)
    CompositionLocalProvider(LocalTextToolbar provides toolbar) {
        content()
    }
    // Hides any open menu when the view changes or this call leaves composition.
    DisposableEffect(view) {
        onDispose { toolbar.hide() }
    }
}
