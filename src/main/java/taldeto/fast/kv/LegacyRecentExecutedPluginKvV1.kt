/*
 * Declares a deprecated key-value store bound to one fixed key, reachable through a shared
 * companion instance.
 */
package taldeto.fast.kv

import taldeto.android.storage.BaseKv

@Deprecated("Legacy storage")
internal class LegacyRecentExecutedPluginKvV1(key: String) : BaseKv(key) {
    companion object {
        val pluginKvV1 = LegacyRecentExecutedPluginKvV1("recent_executed_plugin_kv")
    }
}
