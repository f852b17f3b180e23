/*
 * Reacts only to the Homepage item: gives a 1 ms vibration, then tells the customize view model to
 * show the background; all other types do nothing.
 */
package taldeto.fast.feature.main

import android.annotation.SuppressLint
import android.os.Build
import taldeto.fast.feature.settings.customize.PluginPageCustomizeViewModel
import taldeto.fast.util.VibrateEffects
import taldeto.fast.util.vibrator

@SuppressLint("MissingPermission")
internal class PageContainerVibrateHandler(private val viewModel: PluginPageCustomizeViewModel) :
    (ControlPanelItemData) -> Unit {
    override fun invoke(data: ControlPanelItemData) {
        if (data.type == ControlPanelItemType.Homepage) {
            // API 26 and up pass an effect object to the vibrator; older versions fall back to the
            // deprecated overload that takes a duration in milliseconds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrateEffects.oneShot(1L))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(1)
            }

            viewModel.setShowBackground(true)
        }
    }
}
