/*
 * Builds a chat lazy list: an empty-state item when there are no messages, otherwise one item per
 * message, and after either case a streaming footer when showFooter is set.
 */
package taldeto.fast.feature.llm.pages.chat

import androidx.compose.foundation.lazy.LazyListScope
import taldeto.fast.feature.llm.pages.LlmViewModel

internal class MessagesLazyContent(
    private val messages: List<Message>,
    private val showFooter: Boolean,
    private val viewModel: LlmViewModel,
    private val onAction: (ChatViewModelAction) -> Unit
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {

        if (messages.isEmpty()) {
            scope.item(content = emptyStateItem)
        } else {
            // Keys rows by message id so they keep their state when the list changes; duplicate
            // ids make the lazy list throw.
            scope.items(
                count = messages.size,
                key = { index -> messages[index].id },
                itemContent = messageItem(messages, messages, viewModel, onAction)
            )
        }
        if (showFooter) {
            scope.item(content = streamingItem)
        }

    }
}
