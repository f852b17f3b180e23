/*
 * Boolean flag, false by default, stored under one fixed key and reached through a shared
 * instance.
 */
package taldeto.fast.kv

import taldeto.android.storage.BaseBooleanKv

internal class LegacySynced2to3Kv(key: String, defaultValue: Boolean) :
    BaseBooleanKv(key, defaultValue) {

    companion object {
        val instance = LegacySynced2to3Kv("recent_executed_legacy_synced_kv_2_to_3", false)
    }
}
