package taldeto.fast.feature.llm.pages.providers

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import taldeto.fast.feature.llm.provider.LlmProviderConfig

/**
 * Scaffold body that passes the current query and filter values down and routes filter changes
 * back into the shared filter state.
 */
internal class ProviderDetailBody(
    private val provider: LlmProviderConfig,
    private val query: MutableState<String>,
    private val filter: MutableState<ModelFilter>
) {
    @Composable
    fun invoke(paddingValues: PaddingValues) {
        // Reading the states here makes this body recompose when either the query or the filter
        // changes.
        val value = query.value
        val value1 = filter.value
        // Remembered without keys, so the same lambda is kept for the life of this composition; it
        // writes to the filter state it was first created with.
        val function: (ModelFilter) -> Unit = remember { { filter.value = it } }
        val modifier = Modifier.padding(paddingValues)
        providerDetailContent(
            provider = provider,
            query = value,
            filter = value1,
            onFilterChange = function,
            modifier = modifier
        )
    }
}
