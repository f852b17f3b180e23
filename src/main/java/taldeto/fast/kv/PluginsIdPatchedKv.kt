/*
 * Boolean store entry with one shared flag, default false, recording whether the plugin ID patch
 * has run.
 */
package taldeto.fast.kv

import taldeto.android.storage.BaseBooleanKv

internal class PluginsIdPatchedKv(
    key: String,
    defaultValue: Boolean,
) : BaseBooleanKv(
    key = key,
    defaultValue = defaultValue
) {
    companion object {
        /** 插件 ID 补丁完成标志 */
        val patchedFlag = PluginsIdPatchedKv("plugins_id_patched", false)
    }
}
