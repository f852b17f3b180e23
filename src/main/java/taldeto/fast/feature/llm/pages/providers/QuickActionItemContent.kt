/*
 * Draws the quick-action card for a provider as a lazy-list item and wires two remembered
 * callbacks into quickActionCard. One sets showConfigState to true. The other is a
 * ProviderDetailAction of kind 0 that loads models into the shared loading, error and model-list
 * holders. Remembering both keeps recomposition from handing quickActionCard new callback objects
 * each time.
 */
package taldeto.fast.feature.llm.pages.providers

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import taldeto.fast.ai.model.AiModel
import taldeto.fast.feature.llm.provider.LlmProviderConfig

data class QuickActionItemContent(
    val provider: LlmProviderConfig,
    val isConfigured: Boolean,
    val coroutineScope: CoroutineScope,
    val showConfigState: MutableState<Boolean>,
    val isLoadingModelsState: MutableState<Boolean>,
    val modelsErrorState: MutableState<String?>,
    val modelsState: MutableState<List<AiModel>>,
) {
    @Composable
    fun LazyItemScope.Content() {
        Spacer(modifier = Modifier.height(4.dp))

        // Keyed on nothing, so it keeps the showConfigState captured on first composition even if
        // a new state object is passed later; the login/logout button opens the config sheet.
        val actionConfig = remember { { showConfigState.value = true } }
        // The action is rebuilt only when isConfigured, coroutineScope or provider changes. The
        // state holders are not keys, so the action keeps the holders it was built with.
        val actionLoadModels = remember(
            isConfigured,
            coroutineScope,
            provider
        ) {
            ProviderDetailAction(
                isConfigured,
                coroutineScope,
                provider,
                isLoadingModelsState,
                modelsErrorState,
                modelsState,
                0
            )
        }
        quickActionCard(
            provider = provider,
            isConfigured = isConfigured,
            onConfigClick = actionConfig,
            onLoadModels = actionLoadModels
        )
    }
}
