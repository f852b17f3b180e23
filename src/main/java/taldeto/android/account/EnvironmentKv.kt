/*
 * A string setting keyed "app_environment" whose shared instance defaults to the PROD environment
 * value.
 */
package taldeto.android.account

import taldeto.android.storage.BaseStringKv

class EnvironmentKv(
    key: String,
    defaultValue: String
) : BaseStringKv(key, defaultValue) {
    companion object {
        val instance = EnvironmentKv("app_environment", Environment.PROD.value)
    }
}
