package taldeto.fast.feature.mlkit.translate.manage

/**
 * One translation language on the manage page: its code, its name in the current locale and
 * whether its model is on the device.
 */
data class LanguageModel(
    val languageCode: String,
    val displayName: String,
    val isDownloaded: Boolean,
)
