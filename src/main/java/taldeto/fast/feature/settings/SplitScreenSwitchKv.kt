/*
 * Exposes the split-screen setting as a BaseBooleanKv keyed "split_screen_switch" with default
 * false; isEnabled returns its value.
 */
package taldeto.fast.feature.settings

import taldeto.android.storage.BaseBooleanKv

/**
 * Whether apps opened by plugins start next to Fast in split screen; off unless the user turns it
 * on in Settings.
 */
object SplitScreenSwitchKv : BaseBooleanKv("split_screen_switch", false) {
    fun isEnabled(): Boolean = value
}
