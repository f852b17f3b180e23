package taldeto.fast.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Integer zero; read as packed ARGB its alpha is zero, so it is fully transparent.
 */
val zero = 0x000000.toInt()

/**
 * Opaque white and black used as primary and onPrimary in the fallback schemes.
 */
val colorWhite = Color(0xFFFFFFFF)
val colorBlack = Color(0xFF000000)

private val unusedColor1 = Color(0xFFD0BCFF)
/**
 * Secondary and tertiary for the fallback dark scheme; the light ones follow below.
 */
val darkSecondary = Color(0xFFCCC2DC)
val darkTertiary = Color(0xFFEFB8C8)
private val unusedColor2 = Color(0xFF6650A4)
val lightSecondary = Color(0xFF625B71)
val lightTertiary = Color(0xFF7D5260)
private val unusedColor3 = Color(0xFF6366F1)
private val unusedColor4 = Color(0xFF8B5CF6)
private val unusedColor5 = Color(0xFFFAFAFA)
private val unusedColor6 = Color(0xFFF8FAFC)
private val unusedColor7 = Color(0xFFEF4444)
private val unusedColor8 = Color(0xFF10B981)


// Black in dark theme, white in light theme
@Composable
fun contentColor(): Color = if (isSystemInDarkTheme()) Color.Black else Color.White

// White in dark theme, black in light theme
@Composable
fun inverseContentColor(): Color = if (isSystemInDarkTheme()) Color.White else Color.Black

// Pill behind floating card titles: the inverse content color, black in light theme
@Composable
fun titleBackgroundColor(): Color = inverseContentColor()

// Title text on that pill: white in light theme, black in dark theme
@Composable
fun titleTextColor(): Color = contentColor()

// Text and icon color of plain text buttons: black in light theme, white in dark theme
@Composable
fun ColorBtnText(): Color = inverseContentColor()
