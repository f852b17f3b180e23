/*
 * Builds the translate-management lazy list: one header item first, then one row per language in
 * uiState's availableLanguages. The language list is read from uiState when invoke runs. The
 * header gets the same selectedState and uiState that the rows see.
 */
package taldeto.fast.feature.mlkit.translate.manage

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import taldeto.fast.feature.mlkit.translate.TranslateViewModel

class TranslateLazyListBuilder(
    val translateViewModel: TranslateViewModel,
    val selectedState: MutableState<RecentLanguagePair?>,
    val uiState: MutableState<TranslateUiState>,
    val manageViewModel: TranslateManageViewModel
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {

        scope.item {
            TranslatePageHeader(translateViewModel, selectedState, uiState)
        }

        // 语言列表项
        val languages = uiState.value.availableLanguages

        val itemContentTypes = TranslatePageItemContentTypes(languages)
        val itemContent = TranslatePageItemContent(languages, manageViewModel, uiState)

        // With key null, rows are identified by position, so adding or removing a language shifts
        // the identity of every later row.
        scope.items(
            count = languages.size,
            key = null,
            contentType = itemContentTypes,
            itemContent = itemContent
        )
    }
}
