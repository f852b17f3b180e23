/*
 * Draws a compact translation card whose contents all come from a TranslateViewModel. Three model
 * flows are collected: the UI state, the language selector state and a loading flag. Each value
 * read recomposes the card when that flow changes. Taps on the language chips, the swap button and
 * the language dialog call model methods and keep no local state. Inside a capped height, the
 * source and target text areas split the leftover space equally and scroll on their own, while the
 * selector state is passed to the language dialog on every recomposition.
 */
package taldeto.fast.feature.floatbar.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import taldeto.fast.R
import taldeto.fast.feature.mlkit.translate.LanguageSelectionDialog
import taldeto.fast.feature.mlkit.translate.LanguageSelectionType
import taldeto.fast.feature.mlkit.translate.TranslateCopyOrSpeakAction
import taldeto.fast.feature.mlkit.translate.TranslateViewModel
import taldeto.fast.feature.mlkit.translate.manage.getLanguageDisplayName as languageName

/**
 * A tappable pill for one side's language. The caller must pass a modifier, which the card uses to
 * give each chip equal weight. Taps are disabled while `selecting` is true, so a second change
 * request cannot start while the first is still loading.
 */
@Composable
fun ClickableLanguageChip(
    text: String,
    selecting: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Because clickable comes before background and padding, the whole tinted, padded area takes
    // taps, not just the label.
    Box(
        modifier = modifier
            .clickable(enabled = !selecting, onClick = onClick)
            .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.22f), RoundedCornerShape(12.dp))
            .padding(horizontal = 10.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // While this side's language is loading, a spinner replaces the label
            if (selecting) {
                CircularProgressIndicator(modifier = Modifier.size(12.dp))
            } else {
                Text(
                    text = text,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

@Composable
fun TranslateCompactCard(
    model: TranslateViewModel,
    modifier: Modifier = Modifier,
    containerColor: Color,
) {
    // Reading `.value` during composition subscribes this composable, so any new emission from
    // these flows redraws the card.
    val state = model.uiStateFlow.collectAsState()
    val languageSelectorState = model.languageSelectorFlow.collectAsState()
    val loading = model.loadingStateFlow.collectAsState()
    // The card's height is held between 50dp and 260dp. Children with weight share whatever is
    // left after the language row and any error text.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 50.dp, max = 260.dp)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(18.dp))
                .padding(horizontal = 6.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // A spinner shows only on the side being changed. For example, if loading is true and
            // the selector targets TARGET, only the right chip spins. If the selector state is
            // null, the safe call yields null and neither chip spins.
            ClickableLanguageChip(
                modifier = Modifier.weight(1f),
                text = languageName(state.value.sourceLanguage),
                onClick = { model.requestLanguageChange(LanguageSelectionType.SOURCE) },
                selecting = loading.value && languageSelectorState.value?.selectionType == LanguageSelectionType.SOURCE,
            )

            // Swapping is left entirely to the model, and the chips and text update once the new
            // state arrives through the flow.
            IconButton(
                onClick = { model.swapLanguages() },
                modifier = Modifier.size(28.dp),
                content = { Icon(Icons.Default.SwapHoriz, contentDescription = null) }
            )

            ClickableLanguageChip(
                modifier = Modifier.weight(1f),
                text = languageName(state.value.targetLanguage),
                onClick = { model.requestLanguageChange(LanguageSelectionType.TARGET) },
                selecting = loading.value && languageSelectorState.value?.selectionType == LanguageSelectionType.TARGET,
            )

        }
        // This column takes the card's leftover height, and the two scrolling text boxes below
        // divide it.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = languageName(state.value.sourceLanguage),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )
            // This box and the output box both have weight 1f, so they get equal halves of the
            // space left after the labels, divider and action row. Each one remembers its own
            // scroll position.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(top = 6.dp)
                    .verticalScroll(rememberScrollState()),
                contentAlignment = Alignment.TopStart,
            ) {
                // Input that is empty or only whitespace shows the placeholder string in a dimmed
                // color, so a blank source never appears as an empty gap.
                val text = state.value.inputText.ifBlank { stringResource(R.string.translate_input) }
                Text(
                    text = text,
                    color = if (state.value.inputText.isBlank()) {
                        MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f)
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    },
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            Divider(
                modifier = Modifier,
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.35f),
                thickness = 1.dp
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = languageName(state.value.targetLanguage),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )

                // The copy and speak buttons appear only when there is translated text, so these
                // actions are never offered for a blank result.
                if (state.value.translatedText.isNotBlank()) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The action captures `state.value` as it was at this composition. Each
                        // recomposition builds a new one, so a tap acts on the text currently
                        // shown. Only the integer argument differs between this button and the
                        // speaker button.
                        IconButton(
                            onClick = TranslateCopyOrSpeakAction(state.value, 0)::invoke,
                            modifier = Modifier.size(28.dp),
                            content = { Icon(Icons.Default.ContentCopy, contentDescription = null) }
                        )
                        IconButton(
                            onClick = TranslateCopyOrSpeakAction(state.value, 1)::invoke,
                            modifier = Modifier.size(28.dp),
                            content = { Icon(Icons.Default.VolumeUp, contentDescription = null) }
                        )
                    }
                }
            }
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(top = 6.dp)
                    .verticalScroll(rememberScrollState()),
                contentAlignment = Alignment.TopStart,
            ) {
                // This mirrors the input box: blank output shows the output placeholder in the
                // same dimmed color.
                val text = state.value.translatedText.ifBlank { stringResource(R.string.translate_output) }
                Text(
                    text = text,
                    color = if (state.value.translatedText.isBlank()) {
                        MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f)
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    },
                    style = MaterialTheme.typography.bodyMedium
                )
            }

        }
        // A non-null error from the model is shown below the text area in the error color, and it
        // takes space from the weighted column above.
        state.value.error?.let {
            Text(
                text = it,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
    // The dialog sits outside the card's Column and always receives the current selector state.
    // Dismissing it and choosing a language are both passed to the model, which updates the flows
    // this card collects.
    LanguageSelectionDialog(
        state = languageSelectorState.value,
        onDismiss = model::dismissLanguageSelector,
        onSelect = model::selectLanguage
    )
}
