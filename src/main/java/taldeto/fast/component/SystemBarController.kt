/*
 * After each successful composition, sets the hosting activity's status bar color. It also
 * switches the status bar icons to light or dark, either as the caller asks or from the color's
 * brightness.
 */
package taldeto.fast.component

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowInsetsControllerCompat

@Composable
@JvmName("SystemBarEffect")
fun SystemBarEffect(
    color: Color,
    lightStatusBars: Boolean? = null
) {
    val view = LocalView.current
    // In edit mode, as in a layout preview, the effect is skipped entirely.
    if (view.isInEditMode) return
    SideEffect {
        // The cast requires the view's context to be an Activity; any other context throws here.
        val window = (view.context as Activity).window
        window.statusBarColor = color.toArgb()
        // Without an explicit choice, bright colors (luma above 128) get dark status bar icons
        val isLightStatusBar = lightStatusBars ?: (color.red * 255 * 0.299 +
                color.green * 255 * 0.587 + color.blue * 255 * 0.114 > 128)
        // For example, pure yellow gives 255*0.299 + 255*0.587 ≈ 225.9 > 128, so the icons turn
        // dark. Pure blue gives about 29.1, so the icons stay light.
        WindowInsetsControllerCompat(window, view).isAppearanceLightStatusBars = isLightStatusBar
    }
}
