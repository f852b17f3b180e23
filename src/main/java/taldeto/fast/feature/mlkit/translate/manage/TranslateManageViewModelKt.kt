@file:JvmName("TranslateManageViewModelKt")

package taldeto.fast.feature.mlkit.translate.manage

import java.util.Locale

fun getLanguageDisplayName(languageCode: String): String {
    // Name is in the default locale; unknown codes come back unchanged.
    val locale = Locale(languageCode)
    return locale.displayName // Gets the display name in the current locale
}
