/*
 * Reads recent-execute records from a key-value store that keeps them as one string of JSON
 * entries joined by "||". Any failure is logged and gives an empty list.
 */
package taldeto.fast.kv

import logging.ErrorLogger

import taldeto.android.storage.BaseKv
import taldeto.fast.util.json

internal class LegacyRecentExecutedPluginKvV3(key: String) : BaseKv(key) {
    companion object {
        val pluginKvV3 = LegacyRecentExecutedPluginKvV3("recent_executed_plugin_kv_v3")
    }

    /**
     * If one entry fails to decode, the whole load fails, so the result is empty rather than
     * partial.
     */
    fun loadRecentExecutes(): List<RecentExecuteInfoV3> = runCatching {
        val execute = pluginKvV3.getString("recent_execute", "")
        // Blank stored text gives an empty list. For example, "x||||y" splits into three parts,
        // and the blank middle part is dropped before decoding.
        execute.takeIf { it.isNotBlank() }?.split("||")?.filter { it.isNotBlank() }?.map {
            json.decodeFromString(RecentExecuteInfoV3.serializer(), it)
        } ?: listOf()
    }.also { result ->
        result.exceptionOrNull()?.let {
            ErrorLogger.log("Failed to get recent execute from legacy kv: ", it.message, "RecentExecutedManagerV3")
        }
    }.getOrDefault(listOf())
}
