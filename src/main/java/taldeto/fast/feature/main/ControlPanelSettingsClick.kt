/*
 * Opens SettingsActivity from the host activity and takes a Unit argument, matching the Unit data
 * given with it in ControlPanelSettingsItem.
 */
package taldeto.fast.feature.main

import androidx.appcompat.app.AppCompatActivity
import taldeto.fast.feature.settings.SettingsActivity
import taldeto.fast.util.startActivityWithExtras

internal class ControlPanelSettingsClick(
    private val hostActivity: AppCompatActivity
) : (Unit) -> Unit {
    override fun invoke(value: Unit) {
        hostActivity.startActivityWithExtras(SettingsActivity::class.java)
    }
}
