/*
 * Fetches a provider's models into Compose state, raising a loading flag around the request and
 * storing an error message when it fails.
 */
package taldeto.fast.feature.llm.pages.providers

import androidx.compose.runtime.MutableState
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.ai.model.AiModel
import taldeto.fast.feature.llm.provider.LlmProviderConfig
import taldeto.fast.feature.llm.provider.LlmProviderManager

internal suspend fun loadProviderModels(
    provider: LlmProviderConfig,
    isLoadingModels: MutableState<Boolean>,
    modelsError: MutableState<String?>,
    models: MutableState<List<AiModel>>
) {
    isLoadingModels.value = true
    // Clears the message from an earlier attempt so a retry doesn't show a stale error.
    modelsError.value = null
    LlmProviderManager.getProviderModels(provider.id)
        .onSuccess { models.value = it }
        .onFailure {
            modelsError.value =
                it.message ?: getString2(R.string.llm_failed_to_fetch_models)
        }
    // Reset only after the suspending fetch returns; on failure, models keeps whatever list it
    // held before.
    isLoadingModels.value = false
}
