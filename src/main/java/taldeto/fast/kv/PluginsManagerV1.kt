/*
 * Read-only access to the older plugin store, where the "plugin" string holds JSON-encoded
 * PluginGroup values joined by "||". PluginsManagerV2 reads it once to migrate those groups.
 */
package taldeto.fast.kv

import kotlinx.serialization.decodeFromString
import taldeto.android.logger.error
import taldeto.android.storage.BaseKv
import taldeto.fast.util.json

@Deprecated(
    message = "This class is deprecated. " +
            "Use newly PluginsManagerV2 class instead."
)
class PluginsManagerV1(key: String) : BaseKv(key) {
    /** 读取旧版保存的插件分组 */
    fun loadGroups(): List<PluginGroup> {
        return try {
            val data = getString("plugin", "")
            // Returns early because splitting an empty string yields one empty segment, which
            // would fail to decode.
            if (data.isEmpty()) return emptyList()
            // A single undecodable segment throws, so the catch discards every group and returns
            // an empty list.
            data.split("||").map { json.decodeFromString<PluginGroup>(it) }
        } catch (e: Throwable) {
            error("Failed to get selected plugins: ${e.message}", "PluginManager")
            emptyList()
        }
    }

    companion object {
        val installedPlugins = PluginsManagerV1("installed_plugins")
    }
}
