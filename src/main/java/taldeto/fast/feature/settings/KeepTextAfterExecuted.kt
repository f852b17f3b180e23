/*
 * The Kotlin object is itself the only instance of this boolean setting; isEnabled returns the
 * inherited value.
 */
package taldeto.fast.feature.settings

import taldeto.android.storage.BaseBooleanKv

/**
 * Whether the typed text stays in the input after a plugin runs; off by default, so the input is
 * cleared.
 */
object KeepTextAfterExecuted : BaseBooleanKv("keep_text_after_executed", false) {
    fun isEnabled(): Boolean = value
}
