package taldeto.fast.component

import androidx.compose.ui.text.font.DeviceFontFamilyName
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/**
 * Both families hold a single font of the device's sans-serif family defined only by weight:
 * semi-bold for the primary family, medium for the secondary one.
 */
val primaryFamily = FontFamily(Font(DeviceFontFamilyName("sans-serif"), FontWeight.SemiBold))
val secondaryFamily = FontFamily(Font(DeviceFontFamilyName("sans-serif"), FontWeight.Medium))
