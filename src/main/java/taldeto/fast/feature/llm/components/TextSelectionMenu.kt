/*
 * Renders a card at the bottom of the full area with three parts. First comes the selected text
 * with a close button. Then state.isLoading chooses between workflow progress, read from the step
 * list, current index and percent in WorkflowState, and the list of suggested plugins. Last comes
 * a row with copy and ask-AI buttons. Every action leaves through a callback, except copy, which
 * writes to the clipboard itself before calling onDismiss.
 */
package taldeto.fast.feature.llm.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import taldeto.android.util.copyToClipboard
import taldeto.fast.feature.llm.pages.TextSelectionMenuState
import taldeto.fast.feature.llm.workflow.models.WorkflowState
import taldeto.fast.feature.llm.workflow.models.WorkflowStepStatus
import taldeto.fast.plugin.LocalPlugin

/**
 * Overlay for a text selected in an answer: the text, the workflow progress while it is analysed,
 * then up to five suggested plugins. Copying puts the selected text on the clipboard and closes.
 */
@Composable
fun TextSelectionMenu(
    state: TextSelectionMenuState,
    workflowState: WorkflowState,
    onDismiss: () -> Unit,
    onAskAIClick: () -> Unit,
    onPluginClick: (LocalPlugin) -> Unit,
    modifier: Modifier = Modifier,
) {
    // fillMaxSize with BottomCenter places the card at the bottom, leaving a 16.dp margin on every
    // side.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        contentAlignment = Alignment.BottomCenter
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The preview is cut to three lines, but copy uses the full selectedText.
                    Text(
                        text = state.selectedText,
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.bodyMedium,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis
                    )
                    IconButton(onClick = onDismiss, content = TextSelectionMenuLambdas.closeButtonLambda)
                }
                if (state.isLoading) {
                    // The running (or last failed) step names what the workflow is doing.
                    val step = workflowState.steps.getOrNull(workflowState.currentStepIndex)
                    // overallProgress is treated as a percentage: 45 becomes 0.45 of the bar.
                    LinearProgressIndicator(
                        progress = { workflowState.overallProgress / 100f },
                        modifier = Modifier.fillMaxWidth()
                    )
                    // A pending step is hidden. An empty message falls back to the step's name.
                    if (step != null && step.status != WorkflowStepStatus.PENDING) {
                        Text(
                            text = step.message.ifEmpty { step.name },
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                } else {
                    // Suggestions are drawn in list order; an empty list leaves nothing between
                    // the text and the buttons.
                    state.suggestedPlugins.forEach { plugin ->
                        PluginItem(plugin = plugin, onClick = { onPluginClick(plugin) })
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FilledTonalButton(
                        onClick = { state.selectedText.copyToClipboard(); onDismiss() },
                        content = TextSelectionMenuLambdas.copyButtonLambda
                    )
                    TextButton(onClick = onAskAIClick) { Text("问 AI") }
                }
            }
        }
    }
}

/**
 * One suggested plugin: its name with the app it belongs to.
 */
@Composable
fun PluginItem(plugin: LocalPlugin, onClick: () -> Unit) {
    // clickable comes before padding, so the padded area is part of the touch target; the app name
    // is shown below the plugin name.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp)
    ) {
        Text(plugin.pluginName, style = MaterialTheme.typography.bodyLarge)
        Text(
            plugin.appName,
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
