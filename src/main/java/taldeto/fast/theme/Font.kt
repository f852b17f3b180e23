package taldeto.fast.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontListFontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.googlefonts.GoogleFont
import androidx.compose.ui.text.googlefonts.GoogleFontImpl

/**
 * The family holds one bold, upright entry, so text asking for other weights or styles resolves
 * against this font.
 */
val googleFontFamily = FontListFontFamily(
    arrayOf<Font>(GoogleFontImpl(GoogleFont.Provider(), FontWeight.Bold, FontStyle.Normal, true)).asList()
)
