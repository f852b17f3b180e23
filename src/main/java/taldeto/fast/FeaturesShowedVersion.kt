package taldeto.fast

import taldeto.android.storage.BaseStringKv

private class FeaturesShowedVersion(key: String, defaultValue: String) : BaseStringKv(key, defaultValue) {
    companion object {
        /**
         * An empty default means no features version has been shown yet.
         */
        val featuresShowedVersion = FeaturesShowedVersion("features_showed_version", "")
    }
}
