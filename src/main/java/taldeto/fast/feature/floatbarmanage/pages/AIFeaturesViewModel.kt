/*
 * Keeps the AI page state in a StateFlow that mirrors two key-value stores. Each setter writes its
 * store, then rereads both values into the state.
 */
package taldeto.fast.feature.floatbarmanage.pages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AIFeaturesViewModel : ViewModel() {
    private val mutableUiState = MutableStateFlow(UiState(false, ""))
    val uiState = mutableUiState.asStateFlow()

    init {
        // Until this first reload runs, collectors see the default state: AI off and empty input.
        viewModelScope.launch { reloadState() }
    }

    fun enableAi(enable: Boolean) {
        viewModelScope.launch {
            FloatbarAIFeaturesKv.switchKv.setValue(enable)
            reloadState()
        }
    }

    fun updateUserInput(value: String) {
        viewModelScope.launch {
            FloatbarAIUserInputKv.userInputKv.setValue(value)
            reloadState()
        }
    }

    /**
     * Reads both stores even when only one changed, so neither field goes stale.
     */
    private fun reloadState() {
        mutableUiState.value = mutableUiState.value.copy(
            FloatbarAIFeaturesKv.switchKv.getValue(),
            FloatbarAIUserInputKv.userInputKv.getValue()
        )
    }
}
