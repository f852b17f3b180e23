/*
 * Holds the source_language and target_language BaseStringKv stores whose values TranslateState
 * uses as defaults.
 */
package taldeto.fast.feature.mlkit.translate

import taldeto.android.storage.BaseStringKv

object UserLanguagesManager {
    val sourceLanguageStore = BaseStringKv("source_language", "en")
    val targetLanguageStore = BaseStringKv("target_language", "zh")
}
