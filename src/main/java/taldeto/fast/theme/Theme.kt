/*
 * Builds the app's Material 3 theme by choosing one color scheme per composition and passing it,
 * with appTypography, to MaterialTheme. A stored custom color takes precedence, then
 * wallpaper-based dynamic color on Android 12 and later, then the fixed light and dark schemes.
 * Custom schemes are derived from ThemeColorManager's flow through ThemeColorSchemeGenerator, so a
 * new flow value recomposes the theme with fresh colors.
 */
package taldeto.fast.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import taldeto.fast.component.ContextWrapper

/**
 * Fallback light scheme with a black primary and white text on it; roles not set here keep the
 * Material defaults.
 */
val lightScheme = lightColorScheme(
    primary = colorBlack,
    onPrimary = colorWhite,
    secondary = lightSecondary,
    tertiary = lightTertiary,
)


val darkScheme = darkColorScheme(
    primary = colorWhite,
    onPrimary = colorBlack,
    secondary = darkSecondary,
    tertiary = darkTertiary,
)

@Composable
fun appTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // Dynamic color is available on Android 12+
    dynamicColor: Boolean = true,
    highContrast: Boolean = true,
    content: @Composable () -> Unit
) {
    ContextWrapper {}

    // Collected as state so that each emission from the flow triggers recomposition and the scheme
    // is rebuilt.
    val themeColor by ThemeColorManager.themeColorFlow.collectAsState()

    val colorScheme = when {
        // The branch depends on whether a stored string exists, not on whether it parsed, so an
        // unparseable value still builds the scheme from the default color.
        highContrast && ThemeColorManager.ThemeColorKv.getValue().isNotEmpty() -> {
            if (darkTheme) {
                darkColorScheme(
                    primary = themeColor,
                    onPrimary = ThemeColorSchemeGenerator.contrastingTextColor(themeColor),
                    // Additional dynamic colors based on themeColor
                    primaryContainer = ThemeColorSchemeGenerator.lighten(themeColor, 0.15f),
                    onPrimaryContainer = ThemeColorSchemeGenerator.contrastingTextColor(
                        ThemeColorSchemeGenerator.lighten(themeColor, 0.15f)),
                    secondary = ThemeColorSchemeGenerator.lighten(themeColor, 0.2f),
                    tertiary = ThemeColorSchemeGenerator.darken(themeColor)
                )
            } else {
                // The light variant pushes the container much closer to white, for example a red
                // channel of 0.4 becomes 0.4 + 0.6 × 0.8 = 0.88.
                lightColorScheme(
                    primary = themeColor,
                    onPrimary = ThemeColorSchemeGenerator.contrastingTextColor(themeColor),
                    // Additional dynamic colors based on themeColor
                    primaryContainer = ThemeColorSchemeGenerator.lighten(themeColor, 0.8f),
                    onPrimaryContainer = ThemeColorSchemeGenerator.contrastingTextColor(
                        ThemeColorSchemeGenerator.lighten(themeColor, 0.8f)
                    ),
                    secondary = ThemeColorSchemeGenerator.darken(themeColor),
                    tertiary = ThemeColorSchemeGenerator.lighten(themeColor, 0.2f)
                )
            }
        }
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        darkTheme -> darkScheme
        else -> lightScheme
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = appTypography,
        content = content
    )
}
