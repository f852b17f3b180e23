/*
 * Turns each Unit a flow emits into a delayed focus request followed by showing the soft keyboard.
 * A failed request is logged and then dropped.
 */
package taldeto.fast.feature.main

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import taldeto.android.logger.warn

class PageContainerFocusCollector(
    val focusRequester: FocusRequester,
    val keyboardController: SoftwareKeyboardController?,
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        requestFocusDelayed()
    }

    suspend fun requestFocusDelayed() {
        try {
            delay(100)
            focusRequester.requestFocus()
            // This runs only if requestFocus returned without throwing. A null controller skips
            // it.
            keyboardController?.show()
        } catch (e: IllegalStateException) {
            warn("FocusRequester not initialized yet, ignoring focus request", "PageContainer")
        }
    }
}
