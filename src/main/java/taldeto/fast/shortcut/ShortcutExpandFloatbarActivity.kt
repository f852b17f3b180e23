/*
 * Launched from a launcher shortcut, this activity checks overlay permission and the floatbar's
 * island flag, asks the floatbar to expand, and then finishes without staying on screen.
 */
package taldeto.fast.shortcut

import android.os.Bundle
import android.provider.Settings
import androidx.activity.ComponentActivity
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.feature.floatbar.FloatbarDelegate
import taldeto.fast.feature.floatbarmanage.FloatbarManager

class ShortcutExpandFloatbarActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Each failed check shows a reason and finishes early, so the expand request is made only
        // when both checks pass.
        if (!Settings.canDrawOverlays(this)) {
            showToast(getString(R.string.text_missing_overlay_permission))
            finish()
            return
        }

        if (!FloatbarManager.getGlobalConfig().islandEnabled) {
            showToast(getString(R.string.hint_floatbar_not_allowed))
            finish()
            return
        }

        FloatbarDelegate.requestExpand()

        finish()
    }
}
