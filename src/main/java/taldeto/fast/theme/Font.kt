package taldeto.fast.theme

import androidx.compose.ui.text.font.FontFamily

/**
 * The app asked for one bold downloadable Google font here (ui-text-google-fonts). That library is
 * not served to this build and the font's name did not survive, so the family is the platform
 * default, which is also what a Google font family shows while the font cannot be downloaded.
 */
val googleFontFamily: FontFamily = FontFamily.Default
