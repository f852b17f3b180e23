/*
 * Provides two chat-page composables: a centered placeholder with a round badge and two localized
 * texts, and a round floating button that scrolls a shared LazyListState. The button's direction
 * comes from isAtBottom, which sets both its icon and its target. At the bottom it jumps up to the
 * latest non-user message; anywhere else it jumps down to the last message. Scrolling is launched
 * in the caller's coroutine scope because scrollToItem suspends.
 */
@file:JvmName("ChatComponentsKt")

package taldeto.fast.feature.llm.pages.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import compose.icons.FeatherIcons
import compose.icons.feathericons.ArrowDown
import compose.icons.feathericons.ArrowUp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.feature.llm.pages.ChatMessage

@Composable
internal fun EmptyState() {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 80.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 72dp circle tinted with primary container at 60% alpha holds the icon content.
        Surface (
            modifier = Modifier.size(72.dp),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.6f)
        ) { infoIconContent() }
        Text(
            getString2(R.string.llm_page_empty_title),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.headlineMedium
        )
        // The subtitle is inset 24dp and centered, so wrapped lines stay balanced under the title.
        Text(
            getString2(R.string.llm_page_empty_subtitle),
            modifier = Modifier.padding(horizontal = 24.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.8f),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * Uses each message's index as its list item index, so the list must hold one item per message in
 * the same order.
 */
@Composable
internal fun NavigationArrow(
    isAtBottom: Boolean,
    messages: List<ChatMessage>,
    coroutineScope: CoroutineScope,
    listState: LazyListState,
    modifier: Modifier,
) {
    // Returning early with no messages also keeps scrollToItem from being called with index -1.
    if (messages.isEmpty()) return

    Surface(
        onClick = {
            coroutineScope.launch {
                // For messages [user, ai, user], a tap at the bottom scrolls to index 1; anywhere
                // else it scrolls to index 2.
                if (isAtBottom) {
                    // Jump back to the latest AI reply
                    val lastAiIndex = messages.indexOfLast { !it.isUser }
                    // indexOfLast gives -1 when every message is from the user, and then nothing
                    // scrolls.
                    if (lastAiIndex >= 0) listState.scrollToItem(lastAiIndex)
                } else {
                    listState.scrollToItem(messages.size - 1)
                }
            }
        },
        modifier = modifier.size(40.dp),
        shape = CircleShape,
        color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.9f),
        tonalElevation = 4.dp
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The arrow and its content description both flip with isAtBottom, so each names the
            // direction the tap will scroll.
            Icon(
                imageVector = if (isAtBottom) FeatherIcons.ArrowUp else FeatherIcons.ArrowDown,
                contentDescription = getString2(if (isAtBottom) R.string.llm_nav_scroll_up
                else R.string.llm_nav_scroll_down),
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.onPrimaryContainer
            )
        }
    }
}
