/*
 * Two key-value settings built on the storage base classes: a boolean switch that defaults to true
 * and a user text that defaults to an empty string. Each class exposes one shared instance from
 * its companion object, and reads and writes go through that instance.
 */
package taldeto.fast.feature.floatbarmanage.pages

import taldeto.android.storage.BaseBooleanKv
import taldeto.android.storage.BaseStringKv

/**
 * Whether the AI features of the floating island (its AI explain card) are on; on by default.
 */
class FloatbarAIFeaturesKv(key: String, defaultValue: Boolean) : BaseBooleanKv(key, defaultValue) {
    companion object {
        @JvmField
        val switchKv = FloatbarAIFeaturesKv("floatbar_ai_features_enabled", true)
    }
}

/**
 * The user's own text added to the AI explain request.
 */
class FloatbarAIUserInputKv(key: String, defaultValue: String) : BaseStringKv(key, defaultValue) {
    companion object {
        @JvmField
        val userInputKv = FloatbarAIUserInputKv("floatbar_ai_user_input", "")
    }
}
