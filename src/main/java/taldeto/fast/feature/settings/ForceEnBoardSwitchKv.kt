/*
 * Single shared instance of a boolean setting under a fixed key; @JvmStatic exposes instance to
 * Java as a static getter.
 */
package taldeto.fast.feature.settings

import taldeto.android.storage.BaseBooleanKv

/**
 * Whether the search field asks the keyboard for English input; off by default.
 */
class ForceEnBoardSwitchKv private constructor() : BaseBooleanKv("force_en_board_switch", false) {
    companion object {
        @JvmStatic
        val instance = ForceEnBoardSwitchKv()
    }
}
