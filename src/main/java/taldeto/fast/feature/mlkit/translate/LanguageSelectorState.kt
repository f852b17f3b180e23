package taldeto.fast.feature.mlkit.translate

// 控制语言选择弹窗显示
data class LanguageSelectorState(
    val selectionType: LanguageSelectionType,
    val availableLanguages: List<Pair<String, String>>,
    val currentSelection: String
)
