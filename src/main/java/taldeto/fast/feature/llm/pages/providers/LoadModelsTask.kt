/*
 * Bundles a provider, a coroutine scope and three state holders (loading flag, error text, model
 * list) so that a single suspend call can start loadModels with them. Every input is fixed at
 * construction, so a changed configuration needs a new instance.
 */
package taldeto.fast.feature.llm.pages.providers

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import taldeto.fast.ai.model.AiModel
import taldeto.fast.feature.llm.provider.LlmProviderConfig

class LoadModelsTask(
    private val isConfigured: Boolean,
    private val coroutineScope: CoroutineScope,
    private val provider: LlmProviderConfig,
    private val isLoadingModelsState: MutableState<Boolean>,
    private val modelsErrorState: MutableState<String?>,
    private val modelsState: MutableState<List<AiModel>>,
) {
    suspend operator fun invoke() {
        // When the provider is not configured, the call returns at once and leaves every state
        // holder untouched.
        if (isConfigured) {
            loadModels(
                isConfigured,
                coroutineScope,
                provider,
                isLoadingModelsState,
                modelsErrorState,
                modelsState)
        }
    }
}
