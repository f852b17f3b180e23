/*
 * Draws the model-loading error as a lazy-list item with a retry action. The retry writes into the
 * same loading, error and model-list holders that decide whether this item is shown.
 */
package taldeto.fast.feature.llm.pages.providers

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import taldeto.fast.ai.model.AiModel
import taldeto.fast.feature.llm.provider.LlmProviderConfig

data class ModelsErrorItemContent(
    val isConfigured: Boolean,
    val coroutineScope: CoroutineScope,
    val provider: LlmProviderConfig,
    val modelsErrorState: MutableState<String?>,
    val isLoadingModelsState: MutableState<Boolean>,
    val modelsState: MutableState<List<AiModel>>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The !! throws if the error state is null, so this item may be composed only while
        // modelsErrorState holds a message.
        val errorMessage = modelsErrorState.value!!
        // Uses kind 1 (the error card's retry) so retrying from this card is told apart from the
        // quick-action load, while writing to the same state holders.
        val actionLoadModelsError = remember(
            isConfigured,
            coroutineScope,
            provider
        ) {
            // Only isConfigured, coroutineScope and provider are remember keys. New state holder
            // objects passed later are not picked up until one of those keys changes.
            ProviderDetailAction(
                isConfigured,
                coroutineScope,
                provider,
                isLoadingModelsState,
                modelsErrorState,
                modelsState,
                1
            )
        }
        errorCard(errorMessage, actionLoadModelsError)
    }
}
