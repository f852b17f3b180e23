/*
 * Single shared boolean setting whose get and set methods only read and write the stored value;
 * applying it to the task is left to callers such as SettingsViewModel.
 */
package taldeto.fast.feature.settings

import taldeto.android.storage.BaseBooleanKv

/**
 * Whether the app's tasks are kept out of the recent apps screen; off by default.
 */
class HideInRecentSwitchKv private constructor() : BaseBooleanKv("hide_in_recent_switch", false) {
    fun getHideInRecent(): Boolean = value

    fun setHideInRecent(hide: Boolean) {
        value = hide
    }

    companion object {
        @JvmStatic
        val instance = HideInRecentSwitchKv()
    }
}
