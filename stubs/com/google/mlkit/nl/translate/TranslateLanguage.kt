// Stand-in for ML Kit's TranslateLanguage (com.google.mlkit:translate, not served by the registry):
// the codes of the languages ML Kit's on-device translation supports.
package com.google.mlkit.nl.translate

object TranslateLanguage {
    /**
     * This stub has only seven language constants; ML Kit's TranslateLanguage has one for every
     * supported language.
     */
    const val CHINESE = "zh"
    const val ENGLISH = "en"
    const val FRENCH = "fr"
    const val GERMAN = "de"
    const val JAPANESE = "ja"
    const val KOREAN = "ko"
    const val SPANISH = "es"

    private val all = listOf(
        "af", "ar", "be", "bg", "bn", "ca", "cs", "cy", "da", "de", "el", "en", "eo", "es", "et",
        "fa", "fi", "fr", "ga", "gl", "gu", "he", "hi", "hr", "ht", "hu", "id", "is", "it", "ja",
        "ka", "kn", "ko", "lt", "lv", "mk", "mr", "ms", "mt", "nl", "no", "pl", "pt", "ro", "ru",
        "sk", "sl", "sq", "sv", "sw", "ta", "te", "th", "tl", "tr", "uk", "ur", "vi", "zh",
    )

    @JvmStatic
    fun getAllLanguages(): List<String> = all

    /** The supported code for a BCP-47 tag, or null. */
    @JvmStatic
    fun fromLanguageTag(tag: String): String? = tag.substringBefore('-').takeIf { it in all }
}
