/*
 * Always allows a check and shows a toast when checking starts and when it ends, without reading
 * any stored time.
 */
package taldeto.fast.feature.update

import taldeto.android.util.getString2
import taldeto.android.util.showToast
import taldeto.fast.R

class ManuallyCheckCondition(
    key: String
) : BaseCheckUpdateCondition(key) {
    override fun shouldCheck(): Boolean = true

    override fun onCheckStart() {
        showToast(getString2(R.string.update_checking))
    }

    override fun onCheckEnd() {
        showToast(getString2(R.string.update_check_finished))
    }

    companion object {
        val settingsPage = ManuallyCheckCondition("settings_page")
    }
}
