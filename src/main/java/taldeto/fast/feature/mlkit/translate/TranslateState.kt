package taldeto.fast.feature.mlkit.translate

/**
 * @param translatedText 译文展示 -> 主显示内容
 * @param sourceLanguage 被翻译语言 -> 主显示内容
 * @param targetLanguage 希望目标语言 -> 主显示内容
 * @param inputText 输入的要翻译的内容 -> 主显示内容
 * @param error 错误
 * @param showLanguageEntrance 语言选择入口是否可见
 */
data class TranslateState(
    val translatedText: String = "",
    val sourceLanguage: String = UserLanguagesManager.sourceLanguageStore.value,
    val targetLanguage: String = UserLanguagesManager.targetLanguageStore.value,
    val inputText: String = "",
    val error: String? = null,
    val showLanguageEntrance: Boolean = false,
    val isLoadingList: Boolean = false
)
