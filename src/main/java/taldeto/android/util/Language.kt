/*
 * Languages offered in the picker; code is what gets stored, displayName what is shown.
 */
package taldeto.android.util

/**
 * App languages the user can pick; [code] is the locale language code saved under "language_key",
 * [displayName] the name shown in the language picker.
 */
enum class Language(val code: String, val displayName: String) {
    ZH("zh", "简体中文"),
    EN("en", "English"),
}
