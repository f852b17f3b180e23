/*
 * Passes a key and an empty-string default to BaseStringKv; the companion initializer constructs
 * one under ai_features_position.
 */
package taldeto.android.floatingcompose

import taldeto.android.storage.BaseStringKv

internal class AIFeaturesPositionKv(
    key: String,
    default: String = ""
) : BaseStringKv(
    key,
    default
) {
    companion object {
        init {
            AIFeaturesPositionKv(key = "ai_features_position")
        }
    }
}
