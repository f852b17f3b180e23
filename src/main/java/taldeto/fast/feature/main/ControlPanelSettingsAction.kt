/*
 * Opens SettingsActivity from the host activity when called with no arguments, the shape
 * Modifier.clickable expects for onClick.
 */
package taldeto.fast.feature.main

import androidx.appcompat.app.AppCompatActivity
import taldeto.fast.feature.settings.SettingsActivity
import taldeto.fast.util.startActivityWithExtras

internal class ControlPanelSettingsAction(
    private val hostActivity: AppCompatActivity
) : () -> Unit {
    override fun invoke() {
        hostActivity.startActivityWithExtras(SettingsActivity::class.java)
    }
}
