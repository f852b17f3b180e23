/*
 * Declares a deprecated boolean key-value entry, defaulting to false, reachable through one shared
 * companion instance.
 */
package taldeto.fast.kv

import taldeto.android.storage.BaseBooleanKv

@Deprecated("Legacy storage")
internal class LegacySyncedKv(key: String, value: Boolean) : BaseBooleanKv(key, value) {
    companion object {
        val syncedKv = LegacySyncedKv("recent_executed_plugin_legacy_synced_kv", false)
    }
}
