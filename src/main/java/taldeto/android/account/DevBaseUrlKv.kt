/*
 * A string setting keyed "dev_base_url" that holds a base URL, with one shared instance exposed to
 * Java as a static field.
 */
package taldeto.android.account

import taldeto.android.storage.BaseStringKv

class DevBaseUrlKv(
    key: String,
    defaultValue: String
) : BaseStringKv(key, defaultValue) {
    companion object {
        @JvmField
        val instance = DevBaseUrlKv("dev_base_url", "http://192.168.1.10:8080/")
    }
}
