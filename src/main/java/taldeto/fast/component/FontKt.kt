package taldeto.fast.component

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontListFontFamily
import androidx.compose.ui.text.font.FontWeight

/**
 * Both families hold a single font defined only by weight.
 */
val primaryFamily = FontListFontFamily(listOf(Font(FontWeight.f)))
val secondaryFamily = FontListFontFamily(listOf(Font(FontWeight.e)))
