package taldeto.fast.feature.mlkit.translate.manage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * Row of the language list with its download and delete actions
 */
@Composable
fun LanguageItemContent(
    model: LanguageModel,
    translateManageVm: TranslateManageViewModel,
    uiState: State<TranslateUiState>
) {
    // A row is busy while its code is in loadingLanguageCodes, whether a download or a delete is
    // running.
    val isRunning = model.languageCode in uiState.value.loadingLanguageCodes
    // Both actions pass only the language code; the view model decides what happens for it. They
    // run in the application's scope through the tracker, which also marks the row busy.
    val onDownload: () -> Unit = {
        LanguageOperationTracker.launch(model.languageCode) { translateManageVm.downloadLanguageModel(model.languageCode) }
    }
    val onDelete: () -> Unit = {
        LanguageOperationTracker.launch(model.languageCode) { translateManageVm.deleteLanguageModel(model.languageCode) }
    }
    LanguageModelItem(model, isRunning, onDownload, onDelete)
}
