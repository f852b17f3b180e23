/*
 * Holds the message for an empty model list and draws it as a lazy-list item through
 * modelEmptyState.
 */
package taldeto.fast.feature.llm.pages.providers

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

data class ModelEmptyItemContent(
    val message: String
) {
    @Composable
    fun LazyItemScope.Content() {
        modelEmptyState(message)
    }
}
