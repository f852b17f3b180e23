/*
 * Composes the translation card from three flows of the translate view model: the main UI state,
 * the selector state and a languages-loading flag. The language chips and the swap button only
 * call view model methods, and the card keeps no state of its own apart from the remembered copy
 * and speak actions. The selection dialog is always composed and shows itself only when the
 * selector flow is non-null; a choice goes back through selectLanguage.
 */
package taldeto.fast.feature.mlkit.translate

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import taldeto.fast.R
import taldeto.fast.feature.mlkit.translate.manage.getLanguageDisplayName

/**
 * The translation card: the two languages with a swap button, the translation of the current
 * input with copy and speak actions, and any error; tapping a language opens the selector of
 * downloaded languages.
 */
@Composable
fun TranslateCard(
    translateViewModel: TranslateViewModel,
    containerColor: Color = MaterialTheme.colorScheme.surfaceContainer,
    modifier: Modifier = Modifier
) {
    // Each collected flow recomposes the card when it emits.
    val state by translateViewModel.uiStateFlow.collectAsState()
    val selector by translateViewModel.languageSelectorFlow.collectAsState()
    val loadingLanguages by translateViewModel.loadingStateFlow.collectAsState()
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(containerColor)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Both chips take weight 1f, so they split equally the width left after the swap
            // button and any spinner.
            LanguageChip(getLanguageDisplayName(state.sourceLanguage), Modifier.weight(1f)) {
                translateViewModel.requestLanguageChange(LanguageSelectionType.SOURCE)
            }
            IconButton(onClick = translateViewModel::swapLanguages) {
                Icon(Icons.Filled.SwapHoriz, contentDescription = stringResource(R.string.translate_swap_languages))
            }
            LanguageChip(getLanguageDisplayName(state.targetLanguage), Modifier.weight(1f)) {
                translateViewModel.requestLanguageChange(LanguageSelectionType.TARGET)
            }
            // Shown after the target chip while the loading flag is true; while visible it takes
            // width from the chips.
            if (loadingLanguages) {
                CircularProgressIndicator(modifier = Modifier.size(16.dp))
            }
        }
        // A separate indicator driven by the main state's isLoadingList, independent of the
        // loading flag above.
        if (state.isLoadingList) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }
        // A blank translation shows the dimmed hint instead.
        Text(
            text = state.translatedText.ifBlank { stringResource(R.string.translate_output) },
            modifier = Modifier.heightIn(min = 48.dp),
            style = MaterialTheme.typography.bodyLarge,
            color = if (state.translatedText.isBlank()) {
                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
            } else {
                MaterialTheme.colorScheme.onSurface
            }
        )
        // Any non-null error shows under the output, even alongside a translation.
        state.error?.let {
            Text(text = it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
        // Copy and speak appear only for a non-blank translation, so neither action is built with
        // blank text.
        if (state.translatedText.isNotBlank()) {
            // Keyed on the whole state, so any state change rebuilds both actions with the current
            // text; the int picks the action, with 0 wired to the copy button and 1 to the speak
            // button.
            val copy = remember(state) { TranslateCopyOrSpeakAction(state, 0) }
            val speak = remember(state) { TranslateCopyOrSpeakAction(state, 1) }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                IconButton(onClick = { copy.invoke() }) {
                    Icon(painterResource(R.drawable.content_copy), contentDescription = stringResource(R.string.copy))
                }
                IconButton(onClick = { speak.invoke() }) {
                    Icon(Icons.AutoMirrored.Filled.VolumeUp, contentDescription = stringResource(R.string.translate_speak))
                }
            }
        }
    }
    // Composed on every pass; it draws nothing while the selector is null.
    LanguageSelectionDialog(
        state = selector,
        onDismiss = translateViewModel::dismissLanguageSelector,
        onSelect = translateViewModel::selectLanguage
    )
}

@Composable
private fun LanguageChip(text: String, modifier: Modifier, onClick: () -> Unit) {
    // Clip comes first so the ripple and background stay inside the rounded shape; padding comes
    // last, so the padded area is clickable too.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .background(MaterialTheme.colorScheme.secondaryContainer)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text, color = MaterialTheme.colorScheme.onSecondaryContainer, style = MaterialTheme.typography.labelLarge)
    }
}

/**
 * The list of languages to choose from for one side; nothing shows while state is null.
 */
@Composable
fun LanguageSelectionDialog(
    state: LanguageSelectorState?,
    onDismiss: () -> Unit,
    onSelect: (String) -> Unit
) {
    // A null state means no selector is open, so no dialog is composed.
    if (state == null) return
    // confirmButton is empty because a choice is made on the row itself through onSelect.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) } },
        title = { Text(stringResource(R.string.translate_select_language)) },
        text = {
            LazyColumn(modifier = Modifier.heightIn(max = 360.dp)) {
                // Each entry destructures into a code and a display name; only the code is passed
                // on.
                items(state.availableLanguages) { (code, name) ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSelect(code) }
                            .padding(vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The radio is marked by comparing codes with currentSelection; a
                        // selection that matches no code marks no row.
                        RadioButton(selected = code == state.currentSelection, onClick = { onSelect(code) })
                        Text(name)
                    }
                }
            }
        }
    )
}
