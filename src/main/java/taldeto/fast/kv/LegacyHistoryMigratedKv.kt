/*
 * Declares a boolean key-value entry, defaulting to false, reachable through one shared companion
 * instance.
 */
package taldeto.fast.kv

import taldeto.android.storage.BaseBooleanKv

internal class LegacyHistoryMigratedKv(key: String, value: Boolean) : BaseBooleanKv(key, value) {
    companion object {
        val historyMigratedKv = LegacyHistoryMigratedKv("recent_executed_legacy_synced_kv_3_to_4", false)
    }
}
