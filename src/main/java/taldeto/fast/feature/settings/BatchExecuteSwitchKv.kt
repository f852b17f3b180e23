/*
 * Single instance of a boolean setting under a fixed key; the private constructor forces access
 * through getInstance, which always returns the same object.
 */
package taldeto.fast.feature.settings

import taldeto.android.storage.BaseBooleanKv

/**
 * Whether the Plugins tab shows the run-all (batch) button on each group; off by default.
 */
class BatchExecuteSwitchKv private constructor() : BaseBooleanKv("batch_execute_switch", false) {
    companion object {
        private val INSTANCE = BatchExecuteSwitchKv()

        @JvmStatic
        fun getInstance(): BatchExecuteSwitchKv = INSTANCE
    }
}
