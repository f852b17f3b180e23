/*
 * Derives related colors from one base color for appTheme's custom scheme: scaling channels to
 * darken, blending toward white to lighten, and testing luminance to pick black or white text.
 */
package taldeto.fast.theme

import androidx.compose.ui.graphics.Color

object ThemeColorSchemeGenerator {
    /**
     * Scales each RGB channel toward zero and leaves alpha untouched; with the default 0.8, a
     * channel of 0.5 becomes 0.4.
     */
    fun darken(color: Color, factor: Float = 0.8f): Color {
        return Color(
            red = (color.red * factor).coerceIn(0f, 1f),
            green = (color.green * factor).coerceIn(0f, 1f),
            blue = (color.blue * factor).coerceIn(0f, 1f),
            alpha = color.alpha
        )
    }

    fun lighten(color: Color, factor: Float = 0.2f): Color {
        return Color(
            red = (color.red + (1 - color.red) * factor).coerceIn(0f, 1f),
            green = (color.green + (1 - color.green) * factor).coerceIn(0f, 1f),
            blue = (color.blue + (1 - color.blue) * factor).coerceIn(0f, 1f),
            alpha = color.alpha
        )
    }

    fun contrastingTextColor(backgroundColor: Color): Color {
        // Perceived luminance from weighted RGB channels
        val luminance = 0.299f * backgroundColor.red +
                0.587f * backgroundColor.green +
                0.114f * backgroundColor.blue

        // Pure yellow scores 0.886 and gets black text, while pure blue scores 0.114 and gets
        // white; exactly 0.5 gets white.
        return if (luminance > 0.5f) {
            Color.Black
        } else {
            Color.White
        }
    }

}
