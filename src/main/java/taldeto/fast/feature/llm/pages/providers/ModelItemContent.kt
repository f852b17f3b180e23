/*
 * Renders one model row of a lazy list, deriving its checked state from the shared enabled-models
 * state and switching enablement through LlmProviderManager when the row is toggled.
 */
package taldeto.fast.feature.llm.pages.providers

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import taldeto.fast.ai.model.AiModel
import taldeto.fast.feature.llm.provider.EnabledModel
import taldeto.fast.feature.llm.provider.LlmProviderConfig
import taldeto.fast.feature.llm.provider.LlmProviderManager

internal class ModelItemContent(
    private val items: List<AiModel>,
    private val provider: LlmProviderConfig,
    private val enabledModels: State<List<EnabledModel>>
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int){
        val model = items[index]
        // True only when one entry matches both this provider id and this model id; reading the
        // state here recomposes the row when the list changes.
        val enabled = enabledModels.value.any { it.providerId == provider.id && it.modelId == model.id }
        // Keyed on provider and model, so the lambda is rebuilt when the row shows a different
        // model but kept otherwise.
        val onCheckedChange: (Boolean) -> Unit = remember(provider, model) {
            {
                if (it) {
                    LlmProviderManager.enableModel(provider.id, model)
                } else {
                    LlmProviderManager.disableModel(provider.id, model.id)
                }
            }
        }
        compactModelCard(model, provider, enabled, onCheckedChange)
    }
}
