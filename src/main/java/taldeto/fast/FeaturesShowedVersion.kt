/*
 * Persists the features-showed version string under one key with an empty default.
 */
package taldeto.fast

import taldeto.android.storage.BaseStringKv

internal class FeaturesShowedVersion(key: String, defaultValue: String) : BaseStringKv(key, defaultValue) {
    companion object {
        private val instance = FeaturesShowedVersion("features_showed_version", "")

        /**
         * Reads and writes go straight to the single stored instance.
         */
        var featuresShowedVersion: String
            get() = instance.value
            set(value) {
                instance.value = value
            }
    }
}
