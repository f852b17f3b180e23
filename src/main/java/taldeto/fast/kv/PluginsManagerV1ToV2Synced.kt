/*
 * One-shot flag, default false, that PluginsManagerV2's initializer reads and then sets so the
 * v1-to-v2 migration runs once.
 */
package taldeto.fast.kv

import taldeto.android.storage.BaseBooleanKv

internal class PluginsManagerV1ToV2Synced(
    key: String,
    defaultValue: Boolean,
) : BaseBooleanKv(
    key = key,
    defaultValue = defaultValue
) {
    companion object {
        /** 补丁，用于执行一次性从 PluginsManagerV1 到 PluginsManagerV2 的插件同步操作 */
        val syncedFlag = PluginsManagerV1ToV2Synced("plugins_synced_v1_to_v2", false)
    }
}
