/*
 * Reads the shared query and filter states and passes their current values, a filter setter and
 * the given padding on to providerDetailContent.
 */
package taldeto.fast.feature.llm.pages.providers

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import taldeto.fast.feature.llm.provider.LlmProviderConfig

internal class ProviderDetailBody(
    private val provider: LlmProviderConfig,
    private val query: MutableState<String>,
    private val filter: MutableState<ModelFilter>
) {
    @Composable
    fun invoke(paddingValues: PaddingValues) {
        // Reading the values during composition makes this body recompose whenever query or filter
        // changes.
        val currentQuery = query.value
        val currentFilter = filter.value
        // Remembered with no keys, so one setter instance is kept across recompositions; it writes
        // straight back into the filter state this object holds.
        val onFilterChange: (ModelFilter) -> Unit = remember { { filter.value = it } }
        providerDetailContent(
            provider = provider,
            query = currentQuery,
            filter = currentFilter,
            onFilterChange = onFilterChange,
            modifier = Modifier.padding(paddingValues)
        )
    }
}
