/*
 * Turns a text selection into an AI explanation, which it exposes as a StateFlow of UiState.
 * submitText cancels any earlier job, checks the feature switch, waits 300 ms, then calls
 * explainText. explainText builds the prompt, sends it through ChatService and writes Handing,
 * Success or Error into the state. Only the latest submission can reach the state, because each
 * new call cancels the previous job before that job's request returns.
 */
package taldeto.fast.feature.floatbar.aifeatures

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import taldeto.android.logger.error
import taldeto.fast.ai.model.AiRequest
import taldeto.fast.feature.floatbarmanage.pages.FloatbarAIFeaturesKv
import taldeto.fast.feature.floatbarmanage.pages.FloatbarAIUserInputKv

class AiFeaturesViewModel : ViewModel() {

    private val chatService = ChatService()
    /**
     * Starts as an explanation with an empty Handing message, so the card has a state before any
     * selection arrives.
     */
    private val mutableUiState = MutableStateFlow(UiState(FigureOutState.Explain(Result.Handing(""))))
    val uiState: StateFlow<UiState> = mutableUiState.asStateFlow()

    /**
     * Holds the latest launched job; it is replaced on every non-empty submission so that stale
     * requests are cancelled.
     */
    private var submitJob: Job? = null

    private suspend fun explainText(selectedText: String) {
        try {
            // The AI features page's user input is added after the selection.
            val userInput = FloatbarAIUserInputKv.userInputKv.getValue()
            // The selected text follows a fixed prefix; user input is appended on a new line only
            // when it has a non-whitespace character, so "  " adds nothing.
            val promptString = "用简明扼要的风格解释用户所选文本: $selectedText" + if (userInput.isBlank()) "" else "\n$userInput"

            mutableUiState.value =
                uiState.value.copy(figureOutState = FigureOutState.Explain(Result.Handing("正在生成...")))

            val response = chatService.aiService.sendRequest(
                AiRequest(promptString)
            )

            if (response.success) {
                mutableUiState.value =
                    uiState.value.copy(figureOutState = FigureOutState.Explain(Result.Success(response.content)))
            } else {
                // A failed response becomes an Error whose exception message is response.error.
                mutableUiState.value =
                    uiState.value.copy(figureOutState = FigureOutState.Explain(Result.Error(Exception(response.error))))
            }
        } catch (e: Throwable) {
            error("explainText failed: $e", "AiFeaturesViewModel")
            // Cancellation from a newer submitText or a cleared ViewModel is logged but leaves the
            // state for the newer job to set.
            if (e !is CancellationException) {
                mutableUiState.value =
                    uiState.value.copy(figureOutState = FigureOutState.Explain(Result.Error(Exception("解释文本失败: ${e.message}"))))
            }
        }
    }

    fun submitText(selectedText: String) {
        try {
            if (selectedText.isEmpty()) return
            // Example: with selections at 0 ms and 200 ms, the first job is cancelled during its
            // delay, so only the second request is sent, at about 500 ms.
            submitJob?.cancel()
            submitJob = viewModelScope.launch {
                // Empty text returns before launch; with the AI features page's switch off, nothing
                // is asked and the card stays empty.
                if (selectedText.isEmpty() || !FloatbarAIFeaturesKv.switchKv.getValue()) {
                    mutableUiState.value = uiState.value.copy(figureOutState = FigureOutState.None())
                    return@launch
                }
                // Debounce rapid selection changes before requesting an explanation
                delay(300)
                explainText(selectedText)
            }
        } catch (e: Throwable) {
            error("changeSelectedText failed: $e", "AiFeaturesViewModel")
        }
    }

}
