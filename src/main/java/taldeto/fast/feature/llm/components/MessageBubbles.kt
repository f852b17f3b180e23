/*
 * Draws the chat's message bubbles in Compose. An assistant answer is rendered as Markdown with a
 * selection action, and it shows a cursor while it streams. Once streaming ends, a row appears
 * with copy and reroll buttons and a short line of response time, token count and model.
 * AiMessageBubble adapts AssistantMessageBubble to callbacks without arguments and copies the text
 * to the clipboard first. A user message is a right-aligned bubble that reacts to a long press and
 * shows an hour-and-minute time below it.
 */
package taldeto.fast.feature.llm.components

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import taldeto.android.util.copyToClipboard
import taldeto.fast.component.md.Markdown
import taldeto.fast.component.md.SelectionAction
import taldeto.fast.feature.llm.pages.ChatMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Lays out the answer in two parts: the Markdown content, with the cursor at its bottom edge, and
 * below it the actions and a fixed 16dp gap.
 */
@Composable
fun AssistantMessageBubble(
    message: ChatMessage,
    modifier: Modifier = Modifier,
    onCopy: (ChatMessage) -> Unit,
    onReroll: () -> Unit,
    onSearch: (String) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Column (
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                Markdown(
                    modifier = Modifier.fillMaxWidth(),
                    content = message.content,
                    selectionActions = remember(onSearch) {
                        listOf(
                            SelectionAction(
                                icon = MessageBubblesLambdas.searchIconLambda,
                                contentDescription = "识别",
                                onClick = onSearch
                            )
                        )
                    }
                )
                // While isStreaming is true the cursor sits beside the text, bottom-aligned,
                // marking that content is still arriving.
                if (message.isStreaming) {
                    StreamingCursor()
                }
            }
        }
        // Actions appear only after streaming finishes, so copy and reroll never act on a partial
        // answer.
        if (!message.isStreaming) {
            MessageActions(
                message = message,
                onCopy = onCopy,
                onReroll = onReroll
            )
        }
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * The chat's answer bubble: copying puts the answer text on the clipboard before onCopy runs,
 * regenerating and the "识别" selection action are handed to the caller.
 */
@Composable
fun AiMessageBubble(
    message: ChatMessage,
    onCopy: () -> Unit,
    onRegenerate: () -> Unit,
    onTextSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    AssistantMessageBubble(
        message = message,
        modifier = modifier,
        onCopy = { it.content.copyToClipboard(); onCopy() },
        onReroll = onRegenerate,
        onSearch = onTextSelected
    )
}

/**
 * Puts the copy and reroll buttons at the start of the row; when any metadata exists, it also adds
 * a dimmed info line pushed to the end.
 */
@Composable
fun MessageActions(
    message: ChatMessage,
    onCopy: (ChatMessage) -> Unit,
    onReroll: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton (
            onClick = remember(message, onCopy) { { onCopy(message) } },
            modifier = Modifier.size(36.dp),
            content = MessageBubblesLambdas.copyIconLambda
        )

        IconButton(
            onClick = onReroll,
            modifier = Modifier.size(36.dp),
            content = MessageBubblesLambdas.rerollIconLambda
        )

        // The info block is built only if at least one of the three fields is non-null; each
        // non-null field adds exactly one part.
        if (message.responseTime != null ||
            message.usage != null ||
            message.model != null) {

            // A weight of 1f takes up all the width left over, which pushes the info text against
            // the trailing edge.
            Spacer(modifier = Modifier.weight(1f))

            // Parts follow the order time, tokens, model and are joined by " • ", for example
            // "2.3s • 512 tokens • model-x".
            val infoText = buildList {
                message.responseTime?.let { time ->
                    add(
                        when {
                            // Response time is in milliseconds: 850 gives "850ms", 2345 gives
                            // "2.3s" and 90000 gives "1.5m"; String.format uses the default
                            // locale, so the decimal mark can be a comma.
                            time < 1000 -> "${time}ms"
                            time < 60000 -> String.format("%.1fs", time / 1000.0)
                            else -> String.format("%.1fm", time / 60000.0)
                        }
                    )
                }

                message.usage?.let { usage ->
                    add("${usage.totalTokens} tokens")
                }

                // Names of up to 12 characters are shown whole; longer names keep their first 10
                // characters plus "..", so a 15-character name becomes 12 characters.
                message.model?.let { model ->
                    add(if (model.length > 12) "${model.take(10)}.." else model)
                }
            }.joinToString(" • ")

            if (infoText.isNotEmpty()) {
                Text(
                    text = infoText,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)
                )
            }
        }
    }
}


/**
 * Renders the user's text at most 280dp wide and aligned to the end, with its send time
 * underneath.
 */
@Composable
fun UserMessageBubble(
    message: ChatMessage,
    modifier: Modifier = Modifier,
    onCopy: () -> Unit = {},
    onEdit: () -> Unit = {},
    onLongPress: () -> Unit
) {
    val hapticFeedback = LocalHapticFeedback.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.End
    ) {
        // A plain tap does nothing; a long press first gives haptic feedback and then calls
        // onLongPress. The corner radii run top-start, top-end, bottom-end, bottom-start, so only
        // the top-end corner is tight at 4dp.
        Surface(
            modifier = Modifier
                .widthIn(max = 280.dp)
                .combinedClickable(
                    onClick = { },
                    onLongClick = {
                        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                        onLongPress()
                    }
                ),
            shape = RoundedCornerShape(20.dp, 4.dp, 20.dp, 20.dp),
            color = MaterialTheme.colorScheme.primary,
            tonalElevation = 1.dp
        ) {
            Text(
                text = message.content,
                modifier = Modifier.padding(16.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontWeight = FontWeight.Normal,
                    lineHeight = 24.sp
                )
            )
        }

        // Date reads timestamp as epoch milliseconds, and the result is a 24-hour "HH:mm" in the
        // device's default time zone; a new formatter is made on each recomposition.
        val time = SimpleDateFormat("HH:mm", Locale.getDefault())
            .format(Date(message.timestamp))

        Text(
            text = time,
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 6.dp)
        )
    }
}
