/*
 * Suggests plugins from recent-execution records whose saved input starts with the typed text,
 * ignoring case. Each record is paired with its plugin, and records whose plugin ID finds no
 * plugin are dropped.
 */
package taldeto.fast.feature.main.inspire.matcher.impl

import taldeto.fast.feature.main.inspire.matcher.BaseMatcher
import taldeto.fast.feature.main.inspire.matcher.MatchResult
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.RecentExecutedManagerV3

class InspireMatcher(limit: Int) : BaseMatcher<MatchResult.InspiredPlugin>(limit) {
    override fun loadCandidates(): ArrayList<MatchResult.InspiredPlugin> {
        return RecentExecutedManagerV3.getAllRecords().mapNotNull { record ->
            val plugin = PluginsManagerV2.findPluginById(record.pluginId)
            plugin?.let {
                MatchResult.InspiredPlugin(
                    plugin = it,
                    input = record.input,
                )
            }
        } as ArrayList<MatchResult.InspiredPlugin>
    }

    /**
     * Keyed on plugin ID only. If one plugin was run with several matching inputs, only the first
     * such record in getAllRecords order is kept.
     */
    override fun isDuplicate(a: MatchResult.InspiredPlugin, b: MatchResult.InspiredPlugin) =
        a.plugin.pluginId == b.plugin.pluginId

    // 按最近执行时的输入匹配
    override fun getFilters(): List<(input: String, item: MatchResult) -> Boolean> = listOf(
        { input, item -> (item as MatchResult.InspiredPlugin).input.startsWith(input, ignoreCase = true) },
    )

}
