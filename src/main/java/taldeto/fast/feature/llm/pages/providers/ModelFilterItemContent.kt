/*
 * Draws the model filter bar as a lazy-list item, passing the current filter and its change
 * callback through unchanged.
 */
package taldeto.fast.feature.llm.pages.providers

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import taldeto.fast.ai.model.AiModel

data class ModelFilterItemContent(
    val filterCount: Int,
    val filter: ModelFilter,
    val onFilterChange: (ModelFilter) -> Unit,
    val modelsState: MutableState<List<AiModel>>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // totalCount is read from modelsState.value here, so replacing the list recomposes the
        // bar. filteredCount is used exactly as the caller computed it.
        modelFilterBar(
            totalCount = modelsState.value.size,
            filteredCount = filterCount,
            filter = filter,
            onFilterChange = onFilterChange
        )
    }
}
