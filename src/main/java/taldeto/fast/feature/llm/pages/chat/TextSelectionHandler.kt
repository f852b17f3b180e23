/*
 * Reacts to a text selection by opening the selection menu in a loading state, then analysing the
 * text in a coroutine that receives the shared menu state to update.
 */
package taldeto.fast.feature.llm.pages.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import taldeto.fast.feature.llm.pages.TextSelectionMenuState
import taldeto.fast.feature.llm.workflow.WorkflowOrchestrator

internal class TextSelectionHandler(
    private val scope: CoroutineScope,
    private val state: MutableState<TextSelectionMenuState>,
    private val orchestrator: WorkflowOrchestrator
) : Function1<String, Unit> {

    override fun invoke(selectedText: String) {
        // Blank or whitespace-only selections are ignored, and the menu state is left as it was.
        if (selectedText.isNotBlank()) {
            // Suggestions are cleared before the launch so the previous selection's plugins are
            // not shown while the new analysis runs.
            state.value = state.value.copy(
                selectedText = selectedText,
                isVisible = true,
                isLoading = true,
                suggestedPlugins = emptyList()
            )
            scope.launch {
                analyzeSelectedText(orchestrator, selectedText, state)
            }
        }
    }

}
