/*
 * Builds the rows of a lazy list for a provider detail screen. A header item always comes first
 * and a 16 dp spacer always comes last. Only when editable, the middle can hold a filter row, then
 * exactly one of these: a progress spinner, an error item, an empty message, or one row per model.
 * The loading, error and filtered-model states are shared MutableState objects that are also
 * passed to the header and error item. The branch is chosen by reading their current values, so a
 * change to them picks a different branch when the list content is built again.
 */
package taldeto.fast.feature.llm.pages.providers

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import taldeto.fast.feature.llm.provider.LlmProviderConfig

/**
 * Implementing (LazyListScope) -> Unit lets an instance be passed directly where a lazy list
 * content lambda is expected.
 */
class ProviderDetailLazyContent(
    val editable: Boolean,
    val models: List<LlmModel>,
    val providerConfig: LlmProviderConfig,
    val scope: CoroutineScope,
    val nameState: MutableState<String>,
    val loadingState: MutableState<Boolean>,
    val errorState: MutableState<String?>,
    val filteredModelsState: MutableState<List<LlmModel>>,
    val limit: Int,
    val modelFilter: ModelFilter,
    val onModelSelected: (LlmModel) -> Unit,
    val emptyMessage: String,
    val selectedModelState: MutableState<String?>,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope): Unit = with(listScope) {
        item {
            ProviderDetailHeader(
                providerConfig,
                editable,
                scope,
                nameState,
                loadingState,
                errorState,
                filteredModelsState,
            )
        }
        // The filter row depends on filteredModelsState, not on models, so it can appear even when
        // models is empty.
        if (editable && filteredModelsState.value.isNotEmpty()) {
            item {
                ModelFilterRow(
                    limit,
                    modelFilter,
                    onModelSelected,
                    filteredModelsState,
                )
            }
        }

        if (editable) {
            // Branches are checked in order, so loading hides an error and an error hides an empty
            // list; for example, loading true with an error set still shows only the spinner.
            when {
                loadingState.value -> {
                    item {
                        Box(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator()
                        }
                    }
                }

                errorState.value != null -> {
                    item {
                        ProviderDetailErrorItem(
                            editable,
                            scope,
                            providerConfig,
                            errorState,
                            loadingState,
                            filteredModelsState,
                        )
                    }
                }

                // Emptiness is judged on models, not on the filtered list, so an empty filter
                // result with a non-empty models list still shows every model.
                models.isEmpty() -> {
                    item {
                        EmptyMessageItem(emptyMessage)
                    }
                }

                else -> {
                    items(models) { model ->
                        ProviderDetailModelContent(
                            model,
                            providerConfig,
                            selectedModelState,
                        )
                    }
                }
            }
        }
        // Added in both editable and read-only mode, giving bottom space after whatever row comes
        // last.
        item {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
