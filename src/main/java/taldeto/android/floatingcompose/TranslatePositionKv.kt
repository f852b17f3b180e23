/*
 * Passes a key and an empty-string default to BaseStringKv; the companion initializer constructs
 * one under translate_position.
 */
package taldeto.android.floatingcompose

import taldeto.android.storage.BaseStringKv

internal class TranslatePositionKv(
    key: String,
    default: String = ""
) : BaseStringKv(
    key,
    default
) {
    companion object {
        init {
            TranslatePositionKv(key = "translate_position")
        }
    }
}
