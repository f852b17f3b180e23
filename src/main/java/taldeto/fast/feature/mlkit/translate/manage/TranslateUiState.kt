/*
 * Immutable snapshot of the translate screen: languages, loading flags and optional error.
 */
package taldeto.fast.feature.mlkit.translate.manage

data class TranslateUiState(
    val availableLanguages: List<LanguageModel>,
    val isLoadingList: Boolean,
    val loadingLanguageCodes: Set<String>,
    val error: String?,
)
