/*
 * Lays out a single row with the model chip on the left and an end-aligned group of 36.dp icon
 * buttons on the right. The toolbar holds no state; every tap is forwarded to a callback. When no
 * model name is passed, the chip text is looked up through getString2. The history callback is
 * attached to the button drawn with the info icon.
 */
package taldeto.fast.feature.llm.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import taldeto.android.util.getString2
import taldeto.fast.R

/**
 * Chat toolbar: the current model (tap to re-read the selection), a close button while a reply is
 * streaming, and the info and settings buttons.
 */
@Composable
fun LlmToolbar(
    selectedModelName: String?,
    showBack: Boolean,
    onBackClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onHistoryClick: () -> Unit,
    onModelClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both the chip and the button group have weight 1, so the chip can use at most half the row.
    // fill = false lets it shrink to fit its text, and a long name is cut to one line with an
    // ellipsis.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no selected model the chip names the missing selection instead of staying empty.
        Surface(
            onClick = onModelClick,
            modifier = Modifier.weight(1f, fill = false),
            shape = RoundedCornerShape(16.dp),
            color = MaterialTheme.colorScheme.secondaryContainer
        ) {
            Text(
                text = selectedModelName ?: getString2(R.string.llm_no_selected_model),
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // End arrangement keeps the buttons against the right edge whether or not the close button
        // is present.
        Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.End) {
            // The error-tinted close button exists only while a reply is streaming.
            if (showBack) {
                IconButton(onClick = onBackClick, modifier = Modifier.size(36.dp), content = LlmToolbarLambdas.closeIconLambda)
            }
            // onHistoryClick is wired to the info icon, not to a history icon.
            IconButton(onClick = onHistoryClick, modifier = Modifier.size(36.dp), content = LlmToolbarLambdas.infoIconLambda)
            IconButton(onClick = onSettingsClick, modifier = Modifier.size(36.dp), content = LlmToolbarLambdas.settingsIconLambda)
        }
    }
}
