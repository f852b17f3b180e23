/*
 * Applies a chosen Language to the process default locale and to a Context's configuration. It
 * also resolves the current language from the saved preference code, falling back to ZH when the
 * default locale's language is "zh" and to EN otherwise.
 */
package taldeto.android.util

import android.content.Context
import android.os.Build

import java.util.Locale

fun Context.applyLanguage(language: Language): Context {
    val sharedPreferences = LanguageUtil.preferences

    val locale = Locale(language.code)
    Locale.setDefault(locale)

    val config = resources.configuration
    config.setLocale(locale)

    var context = this

    // On API 26 and above, the returned new context carries the locale. Older APIs update this
    // context's resources in place and return the same context.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context = context.createConfigurationContext(config)
    } else {
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }
    return context
}

fun getSavedLanguage(): Language? {
    val sharedPreferences = LanguageUtil.preferences
    val savedLanguageCode = sharedPreferences.getString("language_key", "")
    return Language.entries.find { it.code == savedLanguageCode }
}

fun getCurrentLanguage(): Language {
    return getSavedLanguage() ?: if (Locale.getDefault().language == "zh") Language.ZH else Language.EN
}
