package taldeto.fast.feature.mlkit.translate

class TranslateEventHandler(private val viewModel: TranslateViewModel, private val kind: Int) : (Any) -> Unit {

    /**
     * kind 0 expects a LanguageSelectionType and any other value expects a String. A mismatched
     * value type throws ClassCastException.
     */
    override operator fun invoke(value: Any) {
        when (kind) {
            0 -> viewModel.requestLanguageChange(value as LanguageSelectionType)
            1 -> viewModel.selectLanguage(newLangCode = value as String)
            else -> viewModel.onInputChanged(text = value as String)
        }
    }
}
