/*
 * One shared boolean entry under key "privacy_accepted", defaulting to false.
 */
package taldeto.fast.feature.privacy

import taldeto.android.storage.BaseBooleanKv

internal class PrivacyKv(key: String, defValue: Boolean) : BaseBooleanKv(key, defValue) {
    companion object {
        val instance: PrivacyKv = PrivacyKv("privacy_accepted", false)
    }
}
