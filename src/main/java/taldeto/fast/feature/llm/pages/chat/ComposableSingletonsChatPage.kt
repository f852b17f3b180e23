/*
 * Holds two lazy-list item lambdas, one drawing EmptyState and one drawing StreamingSurface,
 * stored as values so list builders can pass them by reference.
 */
package taldeto.fast.feature.llm.pages.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import taldeto.fast.feature.llm.components.StreamingSurface

internal val emptyStateItem: @Composable LazyItemScope.() -> Unit = {
    EmptyState()
}

internal val streamingItem: @Composable LazyItemScope.() -> Unit = {
    StreamingSurface()
}
