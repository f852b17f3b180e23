package taldeto.fast.feature.update

import taldeto.android.util.getString2
import taldeto.android.util.showToast

class ManuallyCheckCondition(
    key: String
) : BaseCheckUpdateCondition(key) {
    /**
     * A manual check always runs, with no time limit.
     */
    override fun shouldCheck(): Boolean = true

    override fun onCheckStart() {
        // Toasts give the user visible feedback when the check starts and ends.
        showToast(getString2(2131886241))
    }

    override fun onCheckEnd() {
        showToast(getString2(2131887045))
    }

    companion object {
        val settingsPage = ManuallyCheckCondition("settings_page")
    }
}
