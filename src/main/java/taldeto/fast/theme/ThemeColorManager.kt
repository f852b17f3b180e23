/*
 * Holds the custom theme color as a read-only state flow, seeded once from the string stored under
 * "custom_theme_color".
 */
package taldeto.fast.theme

import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import taldeto.android.storage.BaseStringKv

object ThemeColorManager {
    // State
    private val themeColorState = MutableStateFlow(
        run {
            var color = Color(0xFF6366F1)
            val savedColorHex = ThemeColorKv.getValue()

            if (savedColorHex.isNotEmpty()) {
                try {
                    // Parses an ARGB hex string, so "FF336699" becomes 0xFF336699; any parse
                    // failure is swallowed and the default color stays.
                    val colorInt = savedColorHex.toLong(16).toInt()
                    color = Color(colorInt)
                } catch (e: Exception) {
                }
            }
            color
        }
    )

    val themeColorFlow = themeColorState.asStateFlow()

    object ThemeColorKv : BaseStringKv("custom_theme_color", "")
}
