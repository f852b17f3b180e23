package taldeto.fast.feature.main

import androidx.appcompat.app.AppCompatActivity
import taldeto.fast.feature.settings.SettingsActivity
import taldeto.fast.util.openActivity

/**
 * The no-argument form needed by Modifier.clickable.
 */
internal class ControlPanelSettingsAction(
    private val hostActivity: AppCompatActivity
) : () -> Unit {
    override fun invoke() {
        hostActivity.openActivity(SettingsActivity::class.java)
    }
}
