/*
 * Writes the chosen source and target language codes into the UserLanguagesManager stores, logging
 * the pair first.
 */
package taldeto.fast.feature.mlkit.translate

import android.util.Log

internal suspend fun saveLanguages(langPair: Pair<String, String>) {
    val (sourceLang, targetLang) = langPair
    Log.d(
        "TranslateViewModel",
        "Saving languages to UserLanguagesManager: $sourceLang -> $targetLang"
    )

    UserLanguagesManager.sourceLanguageStore.value = sourceLang
    UserLanguagesManager.targetLanguageStore.value = targetLang
}
