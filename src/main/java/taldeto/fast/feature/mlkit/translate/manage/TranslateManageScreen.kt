/*
 * Builds the translate page as one scrolling list. It collects both view models' state flows, puts
 * the header first, and adds one row for each entry in availableLanguages.
 */
package taldeto.fast.feature.mlkit.translate.manage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import taldeto.fast.feature.mlkit.translate.TranslateViewModel

@Composable
fun TranslatePage(
    modifier: Modifier,
    translateManageVm: TranslateManageViewModel,
    translateVm: TranslateViewModel
) {
    // These State objects are passed down as they are, so each child reads the current value
    // itself.
    val uiState = translateManageVm.uiState.collectAsState()
    val translateState = translateVm.uiStateFlow.collectAsState()
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item {
            TranslateHeaderItem(translateVm, translateState, uiState)
        }
        // Each row receives the whole uiState so it can check whether its own language code is in
        // loadingLanguageCodes.
        items(uiState.value.availableLanguages) { model ->
            LanguageItemContent(model, translateManageVm, uiState)
        }
    }
}
