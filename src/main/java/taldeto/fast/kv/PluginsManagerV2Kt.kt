/*
 * Extensions on PluginsManagerV2 that turn ID lists into plugins, read and set the ID-patch flag,
 * and write groups in the "||"-joined JSON form that loadGroups parses.
 */
package taldeto.fast.kv

import kotlinx.serialization.encodeToString
import taldeto.android.logger.error
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.util.json

/** 参数 [identifiers] 为插件的标识符列表，等同于 [LocalPlugin.pluginId] */
fun PluginsManagerV2.resolvePlugins(identifiers: List<String>): ArrayList<LocalPlugin> {
    // Keeps the order of identifiers, drops unknown IDs and repeats duplicates: ["a", "x", "a"]
    // with x unknown gives [a, a]. Each lookup decodes storage again.
    return ArrayList(identifiers.mapNotNull {
        instance.findPluginById(it)
    })
}

/** 获取插件 ID 补丁完成标志 */
fun PluginsManagerV2.isIdPatched() = PluginsIdPatchedKv.patchedFlag.value
/**
 * Only ever sets the flag to true, and nothing here resets it.
 */
fun PluginsManagerV2.markIdPatched() = PluginsIdPatchedKv.patchedFlag.let { it.value = true }

/**
 * Replaces the whole stored value on each call, and an empty list writes "", which loadGroups
 * reads back as empty. Encoding or write errors are caught, logged and returned as a failed
 * Result.
 */
fun PluginsManagerV2.saveSelectedPlugins(groupedPlugins: List<LocalPluginGroup>): Result<Unit> = runCatching {
    val res = groupedPlugins.joinToString("||") {
        json.encodeToString<LocalPluginGroup>(it)
    }
    instance.putString("plugin", res)
}.onFailure {
    error("Failed to save selected plugins: ${it.message}", "PluginsManagerV2")
}
