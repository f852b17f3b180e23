/*
 * Routes a callback to one of two screens by its index: index 0 opens the float island management
 * screen and every other index opens settings, each started from the held activity.
 */
package taldeto.fast.feature.main

import androidx.appcompat.app.AppCompatActivity
import taldeto.fast.feature.floatbarmanage.FloatIslandManageActivity
import taldeto.fast.feature.settings.SettingsActivity
import taldeto.fast.util.startActivityWithExtras

class ActivityNavigator(
    private val activity: AppCompatActivity,
    private val index: Int,
) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        when (index) {
            0 -> {
                activity.startActivityWithExtras(FloatIslandManageActivity::class.java)
            }

            else -> {
                activity.startActivityWithExtras(SettingsActivity::class.java)
            }
        }
    }
}
