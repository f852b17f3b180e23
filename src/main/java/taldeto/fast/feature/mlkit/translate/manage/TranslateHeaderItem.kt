/*
 * Renders the top of the translate page, above the language rows. The input field shows inputText
 * from translateState and sends every edit, including clearing, to translateVm.onInputChanged, so
 * the text on screen comes from the view model's state. The loading indicator and the error text
 * below the description read the manage view model's uiState, which is passed in as State and read
 * here.
 */
package taldeto.fast.feature.mlkit.translate.manage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import taldeto.fast.R
import taldeto.fast.component.LoadingIndicatorView
import taldeto.fast.feature.mlkit.translate.TranslateCard
import taldeto.fast.feature.mlkit.translate.TranslateState
import taldeto.fast.feature.mlkit.translate.TranslateViewModel

/**
 * Header item of the translate page, which shows the original text for translation and available languages
 */
@Composable
fun TranslateHeaderItem(
    translateVm: TranslateViewModel,
    translateState: State<TranslateState>,
    uiState: State<TranslateUiState>,
) {
    Text(
        text = "Translate",
        modifier = Modifier.padding(bottom = 10.dp),
        style = MaterialTheme.typography.titleLarge
    )
    TranslateCard(translateVm)
    // The field never keeps its own copy of the text: each keystroke goes to onInputChanged, and
    // the field shows the new text once translateState has it.
    TextField(
        value = translateState.value.inputText,
        onValueChange = { translateVm.onInputChanged(it) },
        leadingIcon = null,
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = 8.dp)
            .background(color = MaterialTheme.colorScheme.surface, shape = RoundedCornerShape(16.dp)),
        label = { Text(stringResource(R.string.translate_input_hint)) },
        placeholder = { Text("") },
        trailingIcon = {
            if (translateState.value.inputText.isNotEmpty()) {
                // The clear button appears only when there is text, and it clears through
                // onInputChanged("") so the view model handles it like any other edit.
                IconButton(
                    onClick = { translateVm.onInputChanged("") },
                    content = { Icon(Icons.Default.Clear, null) },
                )
            }
        },
    )
    Text(
        text = "Languages",
        modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
        style = MaterialTheme.typography.titleLarge
    )
    Text(
        text = stringResource(R.string.mlkit_translate_desc),
        modifier = Modifier.padding(0.dp, 0.dp)
    )
    Spacer(Modifier.height(8.dp))
    // The spinner appears only while loading and before any language has arrived. For example, a
    // reload with isLoadingList true and three languages already listed shows no spinner, so the
    // existing rows stay in view.
    if (uiState.value.isLoadingList && uiState.value.availableLanguages.isEmpty()) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            LoadingIndicatorView()
        }
    }
    // This check does not depend on loading, so the error shows whenever it is non-null, even
    // while the spinner is showing.
    uiState.value.error?.let {
        Text(
            text = it, color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(vertical = 8.dp)
        )
    }
}
