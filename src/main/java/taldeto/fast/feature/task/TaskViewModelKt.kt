/*
 * Finds the local plugin for a task by comparing plugin names with the task's plugin string.
 * Deeplink plugins with a replacement and all other plugins go in separate lists, and a non-blank
 * search decides which list is tried first.
 */
package taldeto.fast.feature.task

import proto.task.v1.Service

import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.plugin.LocalPlugin

fun findMatchingPlugin(task: Service.SimpleTask): LocalPlugin? {
    // An empty task.plugin is contained in every name, so every plugin matches. Null comes back
    // only when neither list gets an entry.
    val exactMatches = mutableListOf<LocalPlugin>()
    val partialMatches = mutableListOf<LocalPlugin>()

    // 遍历所有插件：名称相等的放在列表前端，名称包含的追加到末尾；
    // 带非空替换模板的深链插件与其他插件分开存放
    PluginsManagerV2.getAllPlugins().forEach { plugin ->
        if (plugin.pluginName == task.plugin) {
            if (plugin is LocalPlugin.DeeplinkPlugin && plugin.replacement.isNotBlank()) {
                // Adding at index 0 puts equal names ahead of substring matches, and the last
                // equal one seen ends up first.
                exactMatches.add(0, plugin)
            } else {
                partialMatches.add(0, plugin)
            }
        } else if (plugin.pluginName.contains(task.plugin)) {
            if (plugin is LocalPlugin.DeeplinkPlugin && plugin.replacement.isNotBlank()) {
                exactMatches.add(plugin)
            } else {
                partialMatches.add(plugin)
            }
        }
    }

    val search = task.search
    // With task.plugin "map", a deeplink "map" with a replacement and a plain "mapx", search
    // "cafe" returns "map" and a blank search returns "mapx".
    return if (search.isNotBlank()) {
        // 有搜索词时：优先带替换模板的深链插件
        exactMatches.firstOrNull() ?: partialMatches.firstOrNull()
    } else {
        // 无搜索词时：优先其他插件
        partialMatches.firstOrNull() ?: exactMatches.firstOrNull()
    }
}
